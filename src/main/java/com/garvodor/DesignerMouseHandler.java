package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A mouse/key listener for the form designer.
 */
class DesignerMouseHandler extends ClickableAdapter {

    private final FormDesignerPanel owner;

    DesignerMouseHandler(FormDesignerPanel owner, DesignCanvas designCanvas) {
        super(designCanvas);
        this.owner = owner;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    /**
     * Processes mouse click events.
     *
     * @param e The mouse event to process
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Only handle left mouse button clicks
        if (!SwingUtilities.isLeftMouseButton(e))
            return;

        // Handle single or double click
        if (e.getClickCount() == 1)
            handleSingleClick(e);
        else if (e.getClickCount() == 2)
            handleDoubleClick(e);
    }

    /**
     * Handles double click events.
     * Enables edit container mode if the double-clicked component is a container.
     */
    private void handleDoubleClick(MouseEvent e) {
        // instanceof also rejects a null result when no component is hit.
        FormComponent comp = owner.getOverlayInternal().findFormComponentAt(e.getPoint());
        if (comp instanceof FormContainer && owner.isOverlayEditable((FormContainer)comp)) {
            owner.setOverlayEditContainer((FormContainer)comp);
            // Consumed only when edit mode is entered; other double-clicks pass on to later
            // listeners.
            e.consume();
        }
    }

    /**
     * Handles single click events.
     * Disables edit container mode if clicking outside the edit container.
     */
    private void handleSingleClick(MouseEvent e) {
        // The first click of a double-click arrives here with count 1. A double-click outside the
        // edit container therefore leaves edit mode before the count-2 click is handled.
        if (owner.getOverlayEditContainer() != null && isOutsideEditContainer(e.getPoint())) {
            owner.setOverlayEditContainer(null);
            e.consume();
        }
    }

    /**
     * Whether the point hits no component of the edit container.
     */
    private boolean isOutsideEditContainer(Point p) {
        FormComponent comp = owner.getOverlayInternal().findFormComponentAt(p);
        return comp == null || !ComponentUtils.isInside(comp, owner.getOverlayEditContainer());
    }

    /**
     * Processes key press events.
     *
     * @param e The key event to process
     */
    @Override
    public void keyPressed(KeyEvent e) {
        // Exit edit container on Escape key press
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape is consumed only while editing a container; otherwise it reaches other
            // listeners.
            if (owner.getOverlayEditContainer() != null) {
                // exit from edit container
                owner.setOverlayEditContainer(null);
                e.consume();
            }
        }
    }
}
