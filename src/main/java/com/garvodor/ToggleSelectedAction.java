package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the check box (column 0) of the selected rows of a {@link CheckedItemTable}:
 * all become checked unless all are checked already.
 */
class ToggleSelectedAction
	extends AbstractAction
{
	final CheckedItemTable table;

	ToggleSelectedAction( CheckedItemTable table ) {
		this.table = table;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( table.model == null || table.isEditing() )
			return;

		int[] rows = table.getSelectedRows();
		boolean allChecked = true;
		for( int row : rows ) {
			if( !table.model.selected[table.convertRowIndexToModel( row )] ) {
				allChecked = false;
				break;
			}
		}

		for( int row : rows )
			table.model.setValueAt( !allChecked, table.convertRowIndexToModel( row ), 0 );
	}
}
