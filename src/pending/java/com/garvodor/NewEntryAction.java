package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
	Creates and adds a new entry to the table of the panel.
*/
class NewEntryAction
	extends AbstractAction
{
	final PropertyEditorPanel panel;

	NewEntryAction( PropertyEditorPanel p ) {
		this.panel = p;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Opens the dialog with the current entries and the resource context.
		NewEntryDialog dialog = new NewEntryDialog( panel, panel.model.getEntries(), panel.resources.getResourceContext() );
		dialog.setTitle( DialogMessages.getString( 512 ) );
		// A return value other than 0 means the dialog was not confirmed.
		if(dialog.showDialog() != 0) return; // Dialog not confirmed

		CustomType entry = dialog.getEntry();
		panel.model.addEntry( entry );

		// select the new entry
		int newRow = panel.model.getRowCount() - 1;
		panel.table.setRowSelectionInterval( newRow, newRow );
		panel.table.scrollRectToVisible( panel.table.getCellRect( newRow, 0, true ) );
	}
}
