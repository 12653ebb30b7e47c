/*
 * Action, disabled at creation, that passes the table's selected row to owner.editRow and does
 * nothing when no row is selected (index -1).
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class DeleteRowAction
	extends SharedAction
{
	final FormBindingsPanel owner;

	DeleteRowAction( FormBindingsPanel owner ) {
		this.owner = owner;

		BindingStrings.addStrings( this, BindingStrings.PROPERTIES_BASE );

		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = owner.table.getSelectedRow();
		if( row >= 0 )
			owner.editRow( row );
	}
}
