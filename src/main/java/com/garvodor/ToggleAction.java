/*
 * Flips the selection flag of every row currently selected in the owner dialog's form table by
 * calling the table model's toggleSelection once per selected row.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction
	extends AbstractAction
{
	final ConvertFormsDialog owner;

	ToggleAction( ConvertFormsDialog owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		for( int row : owner.formTable.getSelectedRows() )
			owner.tableModel.toggleSelection( row );
	}
}
