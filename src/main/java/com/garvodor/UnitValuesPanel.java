package com.garvodor;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;

/**
 * Table editor of the custom MigLayout unit values (identifier and value); add and edit go
 * through CustomUnitValueDialog. The values are kept sorted by identifier.
 */
class UnitValuesPanel
	extends ValueTablePanel<UnitValue2>
{
	UnitValuesPanel() {
		setBorderVisible( true );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	protected ValueTableModel<UnitValue2> createModel() {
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
		if( dialog.showAndGetResult() != 0 )
			return;

		UnitValue2 unitValue = dialog.createUnitValue();
		ArrayList<UnitValue2> values = valueList();
		values.add( unitValue );
		setValues( values.toArray( new UnitValue2[values.size()] ) );
		select( unitValue );
	}

	@Override
	protected void editItem() {
		int[] selected = getSelectedIndices2();
		if( selected.length != 1 )
			return;

		UnitValue2 oldValue = model.getValue( selected[0] );
		CustomUnitValueDialog dialog = new CustomUnitValueDialog( this, usedIds() );
		dialog.setUnitValue( oldValue );
		if( dialog.showAndGetResult() != 0 )
			return;

		UnitValue2 unitValue = dialog.createUnitValue();
		ArrayList<UnitValue2> values = valueList();
		values.set( values.indexOf( oldValue ), unitValue );
		setValues( values.toArray( new UnitValue2[values.size()] ) );
		select( unitValue );
	}

	private ArrayList<UnitValue2> valueList() {
		ArrayList<UnitValue2> values = new ArrayList<>();
		for( Object value : getValues() )
			values.add( (UnitValue2) value );
		return values;
	}

	private String[] usedIds() {
		Object[] values = getValues();
		String[] ids = new String[values.length];
		for( int i = 0; i < values.length; i++ )
			ids[i] = ((UnitValue2) values[i]).id;
		return ids;
	}

	private void select( UnitValue2 unitValue ) {
		int row = model.indexOf( unitValue );
		if( row >= 0 )
			setSelectedIndices2( new int[] { row } );
	}
}
