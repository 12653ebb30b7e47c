package com.garvodor;

import javax.swing.table.TableModel;

/**
 * An interface for a value-based table model.
 */
public interface ValueTableModel<V> extends TableModel {

	/**
	 * Gets all values of the table.
	 *
	 * @return array of values
	 */
	V[] getValues();

	/**
	 * Sets all values of the table.
	 *
	 * @param values array of values
	 */
	void setValues( V[] values );

	/**
	 * Gets the value at the specified row.
	 *
	 * @param rowIndex row index
	 * @return value
	 */
	V getValue( int rowIndex );

	/**
	 * Sets the value at the specified row.
	 *
	 * @param rowIndex row index
	 * @param value value
	 */
	void setValue( int rowIndex, V value );

	/**
	 * Finds the row of the given value.
	 *
	 * @param value the value
	 * @return the row index
	 */
	int indexOf( V value );

	/**
	 * Moves a value from one row to another row.
	 *
	 * @param fromIndex current row index
	 * @param toIndex new row index
	 */
	void moveValue( int fromIndex, int toIndex );

	/**
	 * Removes the rows from firstRow to lastRow (both inclusive).
	 *
	 * @param firstRow first row index
	 * @param lastRow last row index
	 */
	void removeRange( int firstRow, int lastRow );
}
