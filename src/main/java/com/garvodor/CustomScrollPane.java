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
     * Returns the placeholder text of the viewport.
     *
     * @see PaintingViewport#getPlaceholder()
     */
    public TextBuilder getCanvasModel() {
        return ((PaintingViewport)getViewport()).getPlaceholder();
    }

    /**
     * Sets the placeholder text of the viewport.
     *
     * @see PaintingViewport#setPlaceholder(TextBuilder)
     */
    public void setCanvasModel(TextBuilder model) {
        ((PaintingViewport)getViewport()).setPlaceholder(model);
    }
}
