/*
 * Turns a double left-click in the classpath panel into a call of the panel's edit action, passing
 * the mouse event's source as the action event's source.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * MouseListener for ClasspathPanel: a double-click on an entry edits it.
 */
class ClasspathMouseHandler
	extends MouseAdapter
{
	final ClasspathPanel owner;

	ClasspathMouseHandler( ClasspathPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// The enabled check is needed because calling actionPerformed directly skips the action's
		// own enabled state.
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 && owner.editAction.isEnabled() )
			owner.editAction.actionPerformed( new ActionEvent( e.getSource(), ActionEvent.ACTION_PERFORMED, null ) );
	}
}
