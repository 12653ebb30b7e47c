/*
 * Deletes the selected rows of the client properties table, then selects a row near the first
 * deleted one.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteRowsAction extends AbstractAction
{
	final ClientPropertiesPanel outer;
	
	DeleteRowsAction(ClientPropertiesPanel outer) { this.outer = outer;
    }

	public void actionPerformed(ActionEvent e) {
		int[] rows = outer.table.getSelectedRows();
		if( rows.length == 0 )
			return;

		int[][] ranges = StringUtil.toRanges( rows );
		// Ranges are removed from last to first, so the indexes of earlier ranges stay valid.
		for( int i = ranges.length - 1; i >= 0; i-- )
			outer.model.removeRows( ranges[i][0], ranges[i][1] );

		if( outer.table.getRowCount() > 0 ) {
			// For example, deleting rows 5 to 7 of 8 leaves 5 rows, so min(5, 4) selects row 4.
			int row = Math.min( rows[0], outer.table.getRowCount() - 1 );
			outer.table.setRowSelectionInterval( row, row );
		}
	}
}
