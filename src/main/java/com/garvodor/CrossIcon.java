/*
 * Swing icon that paints a red rectangle outline with an antialiased X drawn between its inner
 * corners. Its logical size (16 by 16 by default) goes through ScaleUtils.scale for the reported
 * width and height. Painting is handed to PaintUtils.paintRegion, which gets drawCross as the
 * callback that draws at device coordinates.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.Icon;

public class CrossIcon extends Object implements Icon {

    private static final int DEFAULT_SIZE = 16;

    private final int w;
    private final int h;

    public CrossIcon() {
        this(DEFAULT_SIZE, DEFAULT_SIZE);
    }

    public CrossIcon(int w, int h) {
        super();
        this.w = w;
        this.h = h;
    }

    @Override
    public int getIconWidth() {
        return ScaleUtils.scale(w);
    }

    @Override
    public int getIconHeight() {
        return ScaleUtils.scale(h);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        PaintUtils.paintRegion((Graphics2D)g, x, y, getIconWidth(), getIconHeight(), this::drawCross);
    }

    private void drawCross(Graphics2D g, int x, int y, int devW, int devH, double scale) {
        // remember previous color
        Color oldColor = g.getColor();

        // setup color
        g.setColor(Color.red);

        int devStroke = PaintUtils.toDevicePixels(scale);
        // The border and the cross lines share one stroke width, so both follow the same scale.
        PaintUtils.drawThickRect(g, x, y, devW, devH, devStroke);

        // end points of the cross, inside the rectangle
        int x1 = x + 1;
        int y1 = y + 1;
        // Each end point sits one pixel inside the border: with devW 16, x1 is x+1 and x2 is x+14,
        // since x+15 is the last column.
        int x2 = x + devW - 1 - 1;
        int y2 = y + devH - 1 - 1;

        // remember current stroke and antialiasing
        Stroke oldStroke = g.getStroke();
        Object oldAA = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        // setup drawing
        g.setStroke(new BasicStroke(devStroke));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // draw cross
        g.drawLine(x1, y1, x2, y2);
        g.drawLine(x1, y2, x2, y1);

        // restore antialising, stroke and color
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
        g.setStroke(oldStroke);
        g.setColor(oldColor);
    }
}
