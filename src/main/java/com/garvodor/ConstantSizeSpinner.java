/*
 * Numeric spinner paired with an external unit combo box; together they edit a JGoodies
 * ConstantSize. setConstantSize fills in the number and the unit, and getConstantSize builds a
 * ConstantSize back from them. actionPerformed switches between integer and decimal number models
 * when the unit selection changes. setUnitEditor must be called before these methods, because they
 * dereference the combo without a null check.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner to edit ConstantSize values with a unit JComboBox.
 */
public
class ConstantSizeSpinner
	extends NumberSpinner
	implements ActionListener {

	private JComboBox<Object> unitEditor;

	public ConstantSizeSpinner() {
		// Starts with an integer model at intMinimum, with no upper bound.
		setModel( new SpinnerNumberModel( ConstantSizeUnits.intMinimum, ConstantSizeUnits.intMinimum, null, ConstantSizeUnits.intStep ) );
	}

	public Component getUnitEditor() {
		return unitEditor;
	}

	public void setUnitEditor( Component unitEditor ) {
		if( this.unitEditor != null )
			this.unitEditor.removeActionListener( this );

		// The cast requires a JComboBox. The listener moves from the old combo to the new one, so
		// only one combo is observed at a time.
		this.unitEditor = (JComboBox<Object>) unitEditor;

		if( this.unitEditor != null )
			this.unitEditor.addActionListener( this );
	}

	public ConstantSize getConstantSize( boolean isX ) {
		double value = ((Number)getValue()).doubleValue();
		Object unit = unitEditor.getSelectedItem();
		// Compares by reference with the literal. The shared "Dialog units" entry becomes DLUX
		// when isX is true and DLUY otherwise.
		if( unit == "Dialog units" )
			unit = isX ? ConstantSize.DLUX : ConstantSize.DLUY;
		return new ConstantSize( value, (ConstantSize.Unit)unit );
	}

	public void setConstantSize( ConstantSize value ) {
		double displayValue = value.getValue();
		ConstantSize.Unit displayUnit = value.getUnit();

		// set new value and number model
		if( ConstantSizeUnits.usesDecimalValues( displayUnit ) ) {
			// The model is replaced only when its number type does not match the unit. A decimal
			// unit on an Integer model gets a new Double model. An integer unit truncates the
			// value, so 2.7 becomes 2.
			if( getValue() instanceof Double )
				setValue( new Double( displayValue ) );
			else
				setModel( new SpinnerNumberModel( new Double( displayValue ), ConstantSizeUnits.doubleMinimum, null, ConstantSizeUnits.doubleStep ) );
		} else {
			if( getValue() instanceof Integer )
				setValue( (int) displayValue );
			else
				setModel( new SpinnerNumberModel( Integer.valueOf( (int) displayValue ), ConstantSizeUnits.intMinimum, null, ConstantSizeUnits.intStep ) );
		}

		// set unit
		if( displayUnit == ConstantSize.DLUX || displayUnit == ConstantSize.DLUY )
			unitEditor.setSelectedItem( "Dialog units" );
		else
			unitEditor.setSelectedItem( displayUnit );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Selecting "Prototype" leaves the current number model as it is.
		if( unitEditor.getSelectedItem() == "Prototype" )
			return;

		boolean modelForDouble = ConstantSizeUnits.usesDecimalValues( unitEditor.getSelectedItem() );
		Number value = (Number) getValue();

		// Conversion keeps the numeric value: Integer 3 becomes 3.0 for a decimal unit, and Double
		// 3.7 becomes 3 through intValue for an integer unit.
		if( modelForDouble && !(value instanceof Double) )
			setModel( new SpinnerNumberModel( new Double( value.doubleValue() ), ConstantSizeUnits.doubleMinimum, null, ConstantSizeUnits.doubleStep ) );
		else if( !modelForDouble && !(value instanceof Integer) )
			setModel( new SpinnerNumberModel( (Integer) value.intValue(), ConstantSizeUnits.intMinimum, null, ConstantSizeUnits.intStep ) );
	}
}
