package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one value per row, kept in {@link #rows}. Subclasses give the columns.
 */
public abstract class RowTableModel<V>
	extends AbstractTableModel
	implements ValueTableModel<V>
{
	protected final ArrayList<V> rows = new ArrayList<>();

	@Override
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * Returns the values; subclasses with a typed array return that.
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public V[] getValues() {
		return (V[]) rows.toArray();
	}

	/**
	 * Replaces all rows; null clears them.
	 */
	@Override
	public void setValues( V[] values ) {
		rows.clear();
		if( values != null )
			rows.addAll( Arrays.asList( values ) );
		fireTableDataChanged();
	}

	@Override
	public V getValue( int rowIndex ) {
		return rows.get( rowIndex );
	}

	@Override
	public void setValue( int rowIndex, V value ) {
		rows.set( rowIndex, value );
		fireTableRowsUpdated( rowIndex, rowIndex );
	}

	@Override
	public int indexOf( V value ) {
		return rows.indexOf( value );
	}

	@Override
	public void moveValue( int fromIndex, int toIndex ) {
		rows.add( toIndex, rows.remove( fromIndex ) );
		fireTableRowsUpdated( Math.min( fromIndex, toIndex ), Math.max( fromIndex, toIndex ) );
	}

	@Override
	public void removeRange( int firstRow, int lastRow ) {
		rows.subList( firstRow, lastRow + 1 ).clear();
		fireTableRowsDeleted( firstRow, lastRow );
	}
}
