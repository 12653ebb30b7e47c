package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box with predefined values.
 */
public class ValueComboBox
    extends FormComboBox<Object>
{
	/**
	 * The choices are fixed at construction from ConstantSizeUnits.PREDEFINED_VALUES.
	 */
	public ValueComboBox() {
		setModel( new DefaultComboBoxModel<>( ConstantSizeUnits.PREDEFINED_VALUES ) );
	}
}
