/*
 * Abstract Swing panel for a design view. Its constructor stores the wrapped component, sets the
 * foreground for the current look-and-feel, installs a fixed set of mouse handlers on the design's
 * event handler, repaints on every selection change and gives the handle layer its layout.
 * updateUI derives a smaller label font. The size is cached in static fields, so all instances
 * share it. setContent replaces the single child of the handle layer and carries the selected
 * indices over to the new content.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;

abstract class AbstractDesignPanel
    extends DesignComponent
{
    /**
     * Shared by every instance: the label font and its height are recomputed only when the
     * look-and-feel label size differs from this cached value.
     */
    private static int cachedFontSize;
    private static Font labelFont;
    protected static int labelFontHeight;

    protected Component wrapped;

    AbstractDesignPanel(Component wrapped)
    {
        this.wrapped = wrapped;

        applyForeground(this);

        setFocusable(true);
        setOpaque(true);

        DesignCanvas design = getDesign();

        design.getEventHandler().setHandlers(
            new ClickableAdapter[] {
                new SelectionMouseHandler(design),
                new MouseDragTracker(design),
                new PopupMouseAdapter(design),
                new ComponentMouseRouter(design),
            });

        design.getCursorHandler().addSelectionListener( e -> {
		        repaint();
        });

        design.getHandleLayer().setLayout(new PopupLayerHandler());
    }

    @Override
    public void updateUI()
    {
        super.updateUI();

        applyForeground(this);

        // Worked sizes: 13 gives round(11.82)=12, min(12,12)=12, max(12,10)=12; 20 gives
        // min(18,19)=18; 11 gives min(10,10)=10; anything small is clamped up to 10.
        Font font = UIManager.getFont("Label.font");
        int size = font.getSize();
        if (cachedFontSize != size) {
            cachedFontSize = size;
            labelFont = font.deriveFont(
                Font.PLAIN,
                Math.max(
                    Math.min(
                        Math.round(
                            cachedFontSize /
                                1.1f),
                        cachedFontSize -
                            1),
                    10));
            // Measured with this component's metrics, then published through the static field for
            // every subclass.
            labelFontHeight = getFontMetrics(
                labelFont).getHeight();
        }
        setFont(labelFont);
    }

    static void applyForeground(JComponent component)
    {
        if( LookAndFeelUtils.isDarcula() ) {
            //dark
            component.setForeground( Color.gray);
        }
        else {
            component.setForeground(
                UIManager.getColor("controlShadow"));
        }

    }

    void setContent(AbstractGridPanel content)
    {
        DesignCanvas design = getDesign();
        SelectionModel selected = design.getCursorHandler();
        // The indices are read before clearSelection and reapplied to the new content, so the
        // selection survives a content swap by position, not by identity.
        int[] indices = selected.getSelectedIndices();
        selected.clearSelection();

        LayerNames handleLayer = design.getHandleLayer();
        // After removeAll the layer holds at most one content panel; with null content it stays
        // empty and the selection stays cleared.
        handleLayer.removeAll();
        if (content != null) {
            content.setDropTarget(design);
            content.invalidate();
            handleLayer.add(content);
            handleLayer.validate();
            selected.selectByIndices(
                content,
                indices);
        }
    }
}
