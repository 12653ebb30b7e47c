package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Base class for table based editors.
 */
public abstract class ValueTablePanel<V>
		extends ListEditorPanel
{
	/**
	 * The underlying table model.
	 */
	protected ValueTableModel<V> model;

	/**
	 * Creates and initializes the table.
	 */
	protected BaseTable createTable()
	{
		this.model = createModel();
		BaseTable table = new BaseTable( this.model );
		table.setDefaultRenderer( Object.class, new FormTableCellRenderer( true ) );
		table.getTableHeader().setDefaultRenderer( new HeaderCellRenderer() );
		table.setScaledViewportSize( new Dimension( 200, 50 ) );
		// Intermediate selection events are ignored, so button states update once per finished
		// change, for example once after selectRows.
		table.getSelectionModel().addListSelectionListener( e ->
		{
			if( e.getValueIsAdjusting() )
				return;
			updateButtonStates();
		} );
		return table;
	}

	/**
	 * Instantiates the table model.
	 */
	protected abstract ValueTableModel<V> createModel();

	@Override
	public int getItemCount()
	{
		return ((BaseTable) this.list).getRowCount();
	}

	@Override
	public V[] getValues()
	{
		return this.model.getValues();
	}

	@Override
	public void setValues( Object[] values )
	{
		this.model.setValues( (V[]) values );
		updateButtonStates();
	}

	@Override
	public boolean isSelectionEmpty()
	{
		return ((BaseTable) this.list).getSelectionModel().isSelectionEmpty();
	}

	@Override
	public boolean isSelectedIndex( int index )
	{
		return ((BaseTable) this.list).isRowSelected( index );
	}

	@Override
	public int[] getSelectedIndices()
	{
		return ((BaseTable) this.list).getSelectedRows();
	}

	@Override
	public void setSelectedIndices( int[] indices )
	{
		selectRows( (JTable) this.list, indices );
	}

	/**
	 * Selects the given rows.
	 */
	public static void selectRows( JTable table, int[] indices )
	{
		ListSelectionModel selModel = table.getSelectionModel();
		// Marking the selection as adjusting lets listeners react once to the final selection
		// instead of once per added row.
		selModel.setValueIsAdjusting( true );
		selModel.clearSelection();
		for( int row : indices )
			table.addRowSelectionInterval( row, row );
		selModel.setValueIsAdjusting( false );

		// scroll selected rows into view
		if( indices.length > 0 )
		{
			// The rectangle covers the rows at minMax[0] and minMax[1] in column 0, including cell
			// spacing.
			int[] minMax = StringUtil.minMax( indices );
			Rectangle rect = table.getCellRect( minMax[0], 0, true );
			if( indices.length > 1 )
				rect = rect.union( table.getCellRect( minMax[1], 0, true ) );
			table.scrollRectToVisible( rect );
		}
	}

	/**
	 * Remove items from model.
	 */
	@Override
	protected void removeItems()
	{
		// get selected rows
		int[] rows = ((BaseTable) this.list).getSelectedRows();
		// Nothing selected means nothing to remove and no selection change.
		if( rows.length == 0 )
			return;

		// get selected rows in ranges
		int[][] ranges = StringUtil.toRanges( rows );

		// delete ranges in reverse order because otherwise one would have to
		// adjust the row indices after a removal
		for( int i = ranges.length - 1; i >= 0; i-- )
			this.model.removeRange( ranges[i][0], ranges[i][1] );

		// select the nearest remaining row (if there are any)
		if( ((BaseTable) this.list).getRowCount() > 0 )
		{
			// Selects the row that took the first removed row's place, clamped to the last row.
			// For example, removing rows 3-4 from 5 rows selects row 2.
			int newRow = Math.min(
					rows[0],
					((BaseTable) this.list).getRowCount() - 1 );
			setSelectedIndices( new int[] { newRow } );
		}
	}

	@Override
	protected void moveItem( int index1, int index2 )
	{
		// Swaps the two rows' values; equal indices leave the row unchanged.
		Object value = this.model.getValue( index1 );
		this.model.setValue( index1, this.model.getValue( index2 ) );
		this.model.setValue( index2, (V) value );
	}

	@Override
	protected JComponent createList()
	{
		return createTable();
	}
}
