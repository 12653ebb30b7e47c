/*
 * Paints a one-pixel bevel: light on the top and left and dark on the bottom and right when
 * raised, with the two colours swapped when lowered. The static getters create one shared raised
 * instance and one shared lowered instance on first use. For buttons, the pressed and armed state
 * of the button model decides the bevel each time the border is painted, so the stored flag only
 * applies to other components.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Paints a 1 pixel border, drawn raised unless the button is pressed and armed.
 */
public class ButtonBorder implements Border
{
    /**
     * Created on the first call of the matching getter and reused after that.
     */
    private static ButtonBorder raisedInstance;
    private static ButtonBorder loweredInstance;

    private final boolean raised;

    /**
     * Both colours are read from UIManager once, when the instance is built, and are kept after
     * that.
     */
    private final Color darkShadow = UIManager.getColor("controlShadow");
    private final Color lightHighlight = UIManager.getColor("controlLtHighlight");

    public static ButtonBorder getRaised()
    {
        if (raisedInstance == null)
            raisedInstance = new ButtonBorder(true);

        return raisedInstance;
    }

    public static ButtonBorder getLowered()
    {
        if (loweredInstance == null)
            loweredInstance = new ButtonBorder(false);

        return loweredInstance;
    }

    public ButtonBorder() {
        this.raised = true;
    }

    public ButtonBorder(boolean raised) {
        this.raised = raised;
    }

    public boolean isBorderOpaque() { return true; }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        g.translate(x, y);

        // Turns the width and height into last-pixel coordinates. For w=10 and h=5, the bottom
        // line runs from (0,4) to (9,4) and the right line runs from (9,0) to (9,3).
        --w;
        --h;

        boolean raised = this.raised;
        // For buttons the stored flag is replaced: the bevel is drawn lowered only while the model
        // is both pressed and armed.
        if (c instanceof AbstractButton) {
            ButtonModel model = ((AbstractButton) c).getModel();
            raised = !model.isPressed() ||!model.isArmed();
        }

        g.setColor(raised ? lightHighlight : darkShadow);
        g.drawLine(0, 0, w - 1, 0); // top
        g.drawLine(0, 1, 0, h - 1); // left
        g.setColor(raised ? darkShadow : lightHighlight);
        g.drawLine(0, h, w, h); // bottom
        g.drawLine(w, 0, w, h - 1); // right

        // Undoes the earlier translation so the caller's graphics origin is restored.
        g.translate(-x, -y);
    }

    public Insets getBorderInsets(Component c) {
        // One pixel on every side, which matches the width of the painted lines.
        return new Insets(1, 1, 1, 1);
    }
}
