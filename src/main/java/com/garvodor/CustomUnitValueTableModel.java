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
	 * Comparison ignores case. Arrays.sort is stable for objects, so "Foo" and "foo" keep their
	 * input order.
	 */
	private final Comparator<UnitValue2> idComparator =
		(p, p1) -> p.id.compareToIgnoreCase( p1.id );

	public UnitValue2[] getSortedProperties() {
		// Sorts a snapshot, so the model's own row order is left unchanged.
		UnitValue2[] a = (UnitValue2[]) rows.toArray( new UnitValue2[rows.size()] );
		Arrays.sort( a, idComparator );
		return a;
	}

	public void setSortedValues( UnitValue2[] properties ) {
		// Sorts a clone, so the caller's array is not reordered.
		UnitValue2[] a = properties.clone();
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
		UnitValue2 p = (UnitValue2) getValue( rowIndex );
		return switch( columnIndex ) {
			case COLUMN_ID -> p.id;
			case COLUMN_VALUE -> p.value;
			case COLUMN_TYPE -> p.type;
			default -> null;
		};
	}

	@Override
	public void setValues( Object[] values ) {
		// The array's runtime type must be UnitValue2[]. A plain Object[] throws
		// ClassCastException even when its elements are UnitValue2.
		setSortedValues( (UnitValue2[]) values );
	}

	@Override
	public Object[] getValues() {
		return getSortedProperties();
	}
}
