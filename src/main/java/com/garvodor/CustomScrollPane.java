package com.garvodor;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * A scroll pane that uses a {@link PaintingViewport}.
 */
public class CustomScrollPane extends JScrollPane {
    public CustomScrollPane() {
        super();
    }

    public CustomScrollPane(Component view) {
        super(view);
    }

    public CustomScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }

    public CustomScrollPane(
            Component view,
            int vsbPolicy,
            int hsbPolicy)
    {
        super(view, vsbPolicy, hsbPolicy);
    }

    /**
     * Creates a {@link PaintingViewport} instead of a plain
     * {@link JViewport}.
     */
    @Override
    protected JViewport createViewport() {
        // The JScrollPane constructor calls this, so unless setViewport replaces it, the viewport
        // is a PaintingViewport. The casts below rely on that.
        return new PaintingViewport();
    }
    /**
     * Returns the background painter of the viewport.
     *
     * @see PaintingViewport#getBackgroundPainter()
     */
    public TextBuilder getCanvasModel() {
        return ((PaintingViewport)getViewport()).getBackgroundPainter();
    }

    /**
     * Sets the background painter of the viewport.
     *
     * @see PaintingViewport#setBackgroundPainter(TextBuilder)
     */
    public void setCanvasModel(TextBuilder model) {
        ((PaintingViewport)getViewport()).setBackgroundPainter(model);
    }
}
