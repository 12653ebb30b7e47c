/*
 * Backs a five-column Swing table of custom component types. Rows map by index into one list.
 * setComponents replaces the whole list and sorts it by name, ignoring case. setComponent,
 * addComponent and removeComponents edit the list in place and fire the matching row events, so
 * appended rows stay at the end until the next full load. getValueAt turns each type into display
 * name, identifier, encoded column and row specifications, and a gap flag.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

class ComponentTableModel
	extends AbstractTableModel
{
	private static final int COL_NAME = 0;
	private static final int COL_IDENTIFIER = 1;
	private static final int COL_COLUMN_SPEC = 2;
	private static final int COL_ROW_SPEC = 3;
	private static final int COL_GAP = 4;

	private static final String[] columnNames = {
		"Display Name",
		"Identifier",
		"Column Specification",
		"Row Specification",
		"Gap",
	};

	private static final Class<?>[] columnClasses = {
		String.class,
		String.class,
		String.class,
		String.class,
		Boolean.class,
	};

	/**
	 * Width per column, indexed the same as columnNames and columnClasses.
	 */
	static final int[] columnWidths = { 50, 25, 50, 50, 20 };

	private final Comparator<CustomType>	nameComparator = (o1, o2) -> o1.getName().compareToIgnoreCase( o2.getName() );

	private final ArrayList<CustomType>	components = new ArrayList<>();

	void setComponents( CustomType[] components ) {
		this.components.clear();
		this.components.ensureCapacity( components.length );
		for( CustomType component : components )
			this.components.add( component );
		Collections.sort( this.components, nameComparator );
		fireTableDataChanged();
	}

	/**
	 * Sorts a copy, so the rows and any row indexes a table holds stay unchanged.
	 */
	CustomType[] getSortedComponents() {
		CustomType[] sortedComponents = components.toArray( new CustomType[components.size()] );
		Arrays.sort( sortedComponents, nameComparator );
		return sortedComponents;
	}

	/**
	 * Collects each row's identifier from getId, in current row order.
	 */
	String[] getComponentNames() {
		String[] componentNames = new String[components.size()];
		for( int i = 0; i < componentNames.length; i++ )
			componentNames[i] = getComponent( i ).getId();
		return componentNames;
	}

	CustomType getComponent( int row ) {
		return components.get( row );
	}

	void setComponent( int row, CustomType componentType ) {
		components.set( row, componentType );
		fireTableRowsUpdated( row, row );
	}

	void addComponent( CustomType componentType ) {
		int row = components.size();
		components.add( componentType );
		fireTableRowsInserted( row, row );
	}

	void removeComponents( int firstRow, int lastRow ) {
		// Removes from the highest index down, so each removal leaves the rows still to be removed
		// in place; for rows 2..4 of 6 it removes index 4, then 3, then 2.
		for( int row = lastRow; row >= firstRow; row-- )
			components.remove( row );
		fireTableRowsDeleted( firstRow, lastRow );
	}

	@Override
	public String getColumnName( int columnIndex ) {
		return columnNames[columnIndex];
	}

	@Override
	public Class<?> getColumnClass( int columnIndex ) {
		return columnClasses[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return components.size();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		CustomType component = components.get( rowIndex );

		switch( columnIndex ) {
			case COL_NAME:				return component.getName();
			case COL_IDENTIFIER:		return component.getId();
			// Specs are shown as text encoded by FormSpecCoder; a row without a spec gives a null
			// cell value.
			case COL_COLUMN_SPEC:		return component.getColumnSpec() != null
											? FormSpecCoder.encodeFormSpec( component.getColumnSpec(), null, true )
											: null;
			case COL_ROW_SPEC:			return component.getRowSpec() != null
											? FormSpecCoder.encodeFormSpec( component.getRowSpec(), null, true )
											: null;
			case COL_GAP:				return component.isGap();
		}

		return null;
	}
}
