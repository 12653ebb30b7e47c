package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * MouseListener for the list of a ListEditorPanel: a double-click on an item edits it.
 */
class ListEditorMouseHandler
	extends MouseAdapter
{
	final ListEditorPanel<?,?> owner;

	ListEditorMouseHandler( ListEditorPanel<?,?> owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 && owner.editAction.isEnabled() )
			owner.editAction.actionPerformed( new ActionEvent( e.getSource(), ActionEvent.ACTION_PERFORMED, null ) );
	}
}
