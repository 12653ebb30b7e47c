/*
 * Reacts to focus property changes by checking, later on the event queue, whether the permanent
 * focus owner lies inside the owner component, and passes that result to owner.setFocusWithin.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

//---- FocusChangeListener ------------------------------------------------------------

class FocusChangeListener implements PropertyChangeListener {
    final HoverButtonState owner;

    FocusChangeListener( HoverButtonState owner ) {
        this.owner = owner;
    }

	@Override
	public void propertyChange( final PropertyChangeEvent ev ) {
        // Defers the check with invokeLater, so the focus owner is read after the event that
        // triggered it has been dispatched.
        EventQueue.invokeLater( () -> {
            Component permFocOwner = KeyboardFocusManager
                    .getCurrentKeyboardFocusManager()
                    .getPermanentFocusOwner();
            // When no component holds permanent focus, the previous focus-within state is left
            // unchanged.
            if( permFocOwner != null ) {
                boolean p = SwingUtilities.isDescendingFrom( permFocOwner, owner );
                owner.setFocusWithin( p );
            }
        } );
	}
}
