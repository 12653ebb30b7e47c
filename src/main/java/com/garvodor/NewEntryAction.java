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
		// Opens the dialog with the current templates.
		NewEntryDialog dialog = new NewEntryDialog( panel, panel.templateTableModel.getSortedComponents() );
		dialog.setTitle( DialogMessages.getString( DialogMessages.ADD_TEMPLATE_TITLE ) );
		// A return value other than 0 means the dialog was not confirmed.
		if(dialog.showAndGetResult() != 0) return; // Dialog not confirmed

		CustomType entry = dialog.getEntry();
		panel.templateTableModel.addComponent( entry );

		// select the new entry
		int newRow = panel.templateTableModel.getRowCount() - 1;
		panel.templateTable.setRowSelectionInterval( newRow, newRow );
		panel.templateTable.scrollRectToVisible( panel.templateTable.getCellRect( newRow, 0, true ) );
	}
}
