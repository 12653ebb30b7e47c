/*
 * Offers the ConstantSizeUnits prototype values, plus one extra "Prototype" entry at the end, as
 * combo box choices.
 */
package com.garvodor;

import javax.swing.DefaultComboBoxModel;

public class PrototypeComboBox
	extends FormComboBox<Object>
{
	public PrototypeComboBox() {
		setModel( new DefaultComboBoxModel<>( StringUtil.appendElement( ConstantSizeUnits.prototypeValues, "Prototype" ) ) );
	}
}
