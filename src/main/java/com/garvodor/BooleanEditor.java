/*
 * Edits a boolean value with a check box whose label shows the state as "true" or "false"; the
 * value read back is always a Boolean derived from the selection.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class BooleanEditor
	extends BaseEditor
{
	private final JCheckBox checkBox;
	final AlternateValueField owner;

	BooleanEditor( AlternateValueField valueModel, PropertyEditor propertyEditor ) {
		super( valueModel,propertyEditor );
		owner = valueModel;

		checkBox = new JCheckBox( "false" );
		checkBox.setOpaque( false );
		checkBox.addItemListener( e -> checkBox.setText( checkBox.isSelected() ? "true" : "false" ) );
		checkBox.addFocusListener( this );
	}

	@Override
	JComponent getComponent() { return checkBox; }

	@Override
	public Object getValue() {
		return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	public void setValue( Object value ) {
		// Only Boolean.TRUE selects the box; null or any other object clears it.
		checkBox.setSelected( Boolean.TRUE.equals( value ) );
	}
}
