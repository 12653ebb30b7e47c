/*
 * Opens the record dialog for the row selected in the owner's table; the action starts disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Shows the properties of the selected error log record.
 */
class LogRecordPropertiesAction
	extends SharedAction
{
	final ErrorLogDialog owner;

	LogRecordPropertiesAction( ErrorLogDialog owner ) {
		this.owner = owner;

		DesignerStrings.addMenuEntry( this, DesignerStrings.propertiesActionBase );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = owner.table.getSelectedRow();
		// A negative row means no selection, so nothing is shown.
		if( row >= 0 )
			owner.showRecordDialog( row );
	}
}
