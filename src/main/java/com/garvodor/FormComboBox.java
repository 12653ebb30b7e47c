package com.garvodor;

import javax.swing.JComboBox;

/**
 * The combo box of the designer's dialogs and property editors. Its value is the selected
 * item; subclasses map items to other values.
 */
public class FormComboBox<E>
	extends JComboBox<E>
{
	public FormComboBox() {
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public E getSelectedItem() {
		return (E) super.getSelectedItem();
	}

	public Object getValue() {
		return getSelectedItem();
	}

	public void setValue( Object value ) {
		setSelectedItem( value );
	}
}
