package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class FocusRequestHandler
	extends MouseAdapter
	implements PropertyChangeListener
{
	final DialogFrame focusTarget;

	FocusRequestHandler(DialogFrame focusTarget ) {
		this.focusTarget = focusTarget;
    }

    /** updates the focus state of the target after a property change */
    @Override
	public void propertyChange( PropertyChangeEvent e ) {
		// ignore if not collapsible
		if( !focusTarget.isCollapsible() )
			return;

		// Checked later, after pending focus events have been processed.
		EventQueue.invokeLater( () -> {
			// test whether the permanent focus owner is inside the target
			Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
			// With no permanent focus owner, the inside state is left unchanged.
			if( focused != null )
				focusTarget.setHovered( SwingUtilities.isDescendingFrom( focused, focusTarget ) );
		} );
    }

    /** focuses the default component of the target on mouse press */
    @Override
	public void mousePressed( MouseEvent e ) {
		Component defaultComponent = KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.getDefaultFocusTraversalPolicy()
			.getDefaultComponent( focusTarget );
		// Falls back to the target itself when the traversal policy yields no default component.
		if( defaultComponent != null )
			defaultComponent.requestFocus();
		else
			focusTarget.requestFocus();
	}
}
