package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the selected templates from the table of the panel.
 */
class RemoveEntryAction
	extends AbstractAction
{
	final PropertyEditorPanel panel;

	RemoveEntryAction( PropertyEditorPanel panel ) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BaseTable table = panel.templateTable;
		if( table.isEditing() )
			table.getCellEditor().cancelCellEditing();

		int[] rows = table.getSelectedRows();
		if( rows.length == 0 )
			return;

		// remove from the last row down, one model row at a time (rows may be sorted)
		int[] modelRows = new int[rows.length];
		for( int i = 0; i < rows.length; i++ )
			modelRows[i] = table.convertRowIndexToModel( rows[i] );
		java.util.Arrays.sort( modelRows );
		for( int i = modelRows.length - 1; i >= 0; i-- )
			panel.templateTableModel.removeComponents( modelRows[i], modelRows[i] );

		// select the row that follows the removed ones
		int count = table.getRowCount();
		if( count > 0 ) {
			int row = Math.min( rows[0], count - 1 );
			table.setRowSelectionInterval( row, row );
		}
	}
}
