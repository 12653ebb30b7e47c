/*
 * Opens the entry dialog for the selected row of the owner's template table, filled with that
 * row's current component. It writes the edited entry back to the same row only when the dialog
 * ends with OK; with no row selected it does nothing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class EditRowAction
	extends AbstractAction
{
	final PropertyEditorPanel owner;
	EditRowAction(PropertyEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = owner.templateTable.getSelectedRow();
		if( row < 0 )
			return;

		// create dialog
		NewEntryDialog editEntryDialog = new NewEntryDialog(owner,
			owner.templateTableModel.getSortedComponents());
		// The same dialog class serves for new entries, so the title is set here to mark it as an
		// edit.
		editEntryDialog.setTitle( DialogMessages.getString( DialogMessages.EDIT_TEMPLATE_TITLE ) );
		editEntryDialog.setEntry( owner.templateTableModel.getComponent( row ) );

		// show dialog
		if( editEntryDialog.showAndGetResult() != JOptionPane.OK_OPTION )
			return;

		// change entry
		owner.templateTableModel.setComponent( row, editEntryDialog.getEntry() );
	}
}
