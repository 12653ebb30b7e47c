/*
 * Passes Swing popup menu events on to its AlignmentPopupMenu owner. Before the popup shows, it
 * runs the owner's show hook and later moves focus; before it hides, it repaints the invoker;
 * cancellation is ignored.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Forwards popup visibility events to an AlignmentPopupMenu.
 */
class PopupVisibilityListener implements PopupMenuListener {
    final AlignmentPopupMenu owner;

    PopupVisibilityListener(AlignmentPopupMenu owner) {
        this.owner = owner;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        owner.onShow();
        // Deferred with invokeLater so the focus transfer runs after the current visibility event
        // has been handled.
        EventQueue.invokeLater(() -> owner.transferFocus());
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        owner.repaintInvoker();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {}
}
