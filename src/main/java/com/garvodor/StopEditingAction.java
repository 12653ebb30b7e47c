/*
 * Commits the current cell edit of a FocusHost table, and does nothing when no cell is being
 * edited.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopEditingAction
	extends AbstractAction
{
	final FocusHost table;

	StopEditingAction( FocusHost table ) {
		this.table = table;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( table.isEditing() )
			table.getCellEditor().stopCellEditing();
	}
}
