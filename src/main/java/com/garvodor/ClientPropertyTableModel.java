package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the client property definitions: one row per entry with key, value type and
 * component classes.
 */
class ClientPropertyTableModel
	extends AbstractTableModel
{
	private static final String[] COLUMN_NAMES = {
		"Key",
		"Value Type",
		"Component Classes",
	};

	private final ArrayList<PropertyEntry> entries = new ArrayList<>();

	/**
	 * Identifies an entry for duplicate checks: the key, followed by the component classes it
	 * is defined for (if any).
	 */
	static String describe( PropertyEntry entry ) {
		return (entry.classNames != null)
			? entry.key + " (" + StringUtil.joinWith( entry.classNames, ", " ) + ")"
			: entry.key;
	}

	PropertyEntry[] getValues() {
		return entries.toArray( new PropertyEntry[entries.size()] );
	}

	void setValues( PropertyEntry[] values ) {
		entries.clear();
		entries.addAll( Arrays.asList( values ) );
		fireTableDataChanged();
	}

	PropertyEntry getValue( int row ) {
		return entries.get( row );
	}

	/** Removes the rows first to last (inclusive). */
	void removeRows( int first, int last ) {
		entries.subList( first, last + 1 ).clear();
		fireTableRowsDeleted( first, last );
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int column ) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Object getValueAt( int row, int column ) {
		PropertyEntry entry = entries.get( row );
		switch( column ) {
			case 0:		return entry.key;
			case 1:		return entry.setting;
			default:	return (entry.classNames != null) ? StringUtil.joinWith( entry.classNames, ", " ) : null;
		}
	}
}
