/*
 * Table model that lists CustomUnitValue rows as string cells, kept in case-insensitive identifier
 * order. Arrays entering through setValues or setSortedValues are copied and sorted before they
 * reach the base model, and getValues returns a newly sorted copy of the rows.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

class CustomUnitValueTableModel
	extends RowTableModel
{
	private static final int COLUMN_ID = 0;
	private static final int COLUMN_VALUE = 1;
	private static final int COLUMN_TYPE = 2;

	private static final String[] COLUMN_NAMES = {
		"Identifier",
		"Value",
	};

	/**
	 * Compares ids ignoring case, so "beta", "Alpha" sort as Alpha, beta; Arrays.sort keeps equal
	 * ids in their existing order.
	 */
	private final Comparator<CustomUnitValue> idComparator =
		(p, p1) -> p.id.compareToIgnoreCase( p1.id );

	public CustomUnitValue[] getSortedProperties() {
		CustomUnitValue[] a = (CustomUnitValue[]) rows.toArray( new CustomUnitValue[rows.size()] );
		Arrays.sort( a, idComparator );
		return a;
	}

	public void setSortedValues( CustomUnitValue[] properties ) {
		// Sorts a copy so the caller's array keeps its order.
		CustomUnitValue[] a = properties.clone();
		Arrays.sort( a, idComparator );
		super.setValues( a );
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
	public Class<?> getColumnClass( int column ) {
		return String.class;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		CustomUnitValue p = (CustomUnitValue) getValue( rowIndex );
		return switch( columnIndex ) {
			case COLUMN_ID -> p.id;
			case COLUMN_VALUE -> p.value;
			case COLUMN_TYPE -> p.type;
			default -> null;
		};
	}

	@Override
	public void setValues( Object[] values ) {
		// The array's runtime type must be CustomUnitValue[]. A plain Object[] throws
		// ClassCastException even when its elements are CustomUnitValue.
		setSortedValues( (CustomUnitValue[]) values );
	}

	@Override
	public Object[] getValues() {
		return getSortedProperties();
	}
}
