/*
 * Adds and edits custom unit values through a dialog, then rebuilds the whole value array and
 * passes it to setValues instead of changing the table model in place. After each change, the new
 * value's row is looked up in the model and selected. The dialog gets the identifiers already in
 * use, read from getValues.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;

/**
 * Table editor of the custom MigLayout unit values (identifier and value); add and edit go
 * through CustomUnitValueDialog. The values are kept sorted by identifier.
 */
class UnitValuesPanel
	extends ValueTablePanel<CustomUnitValue>
{
	UnitValuesPanel() {
		setBorderVisible( true );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	protected ValueTableModel<CustomUnitValue> createModel() {
		return new CustomUnitValueTableModel();
	}

	JTable getValuesTable() {
		return (JTable) list;
	}

	/**
	 * Shows or hides the titled border around the table.
	 */
	void setBorderVisible( boolean visible ) {
		setBorder( visible ? BorderFactory.createTitledBorder( "Custom Units" ) : null );
	}

	@Override
	protected void addItem() {
		CustomUnitValueDialog dialog = new CustomUnitValueDialog( this, usedIds() );
		// Any dialog result other than 0 ends the add and leaves the values unchanged.
		if( dialog.showAndGetResult() != 0 )
			return;

		CustomUnitValue unitValue = dialog.createUnitValue();
		ArrayList<CustomUnitValue> values = valueList();
		values.add( unitValue );
		setValues( values.toArray( new CustomUnitValue[values.size()] ) );
		select( unitValue );
	}

	@Override
	protected void editItem() {
		int[] selected = getSelectedIndices();
		// Editing acts only when exactly one row is selected; no selection or several selected
		// rows do nothing.
		if( selected.length != 1 )
			return;

		CustomUnitValue oldValue = model.getValue( selected[0] );
		CustomUnitValueDialog dialog = new CustomUnitValueDialog( this, usedIds() );
		dialog.setUnitValue( oldValue );
		if( dialog.showAndGetResult() != 0 )
			return;

		CustomUnitValue unitValue = dialog.createUnitValue();
		ArrayList<CustomUnitValue> values = valueList();
		// The old value is replaced at its own position in the value list, so the other values
		// keep their order when passed to setValues.
		values.set( values.indexOf( oldValue ), unitValue );
		setValues( values.toArray( new CustomUnitValue[values.size()] ) );
		select( unitValue );
	}

	private ArrayList<CustomUnitValue> valueList() {
		ArrayList<CustomUnitValue> values = new ArrayList<>();
		for( Object value : getValues() )
			values.add( (CustomUnitValue) value );
		return values;
	}

	private String[] usedIds() {
		Object[] values = getValues();
		String[] ids = new String[values.length];
		for( int i = 0; i < values.length; i++ )
			ids[i] = ((CustomUnitValue) values[i]).id;
		return ids;
	}

	private void select( CustomUnitValue unitValue ) {
		// The row is read back from the model after setValues rather than taken from the list
		// position; a value that is not found (-1) leaves the selection as it was.
		int row = model.indexOf( unitValue );
		if( row >= 0 )
			setSelectedIndices( new int[] { row } );
	}
}
