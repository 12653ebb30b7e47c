/*
 * Lets the basic combo box renderer set the text and colors, then sets the icon from a NamedItem
 * value and clears it for any other value, so a reused renderer shows no stale icon.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders the items of a ComboBoxValueAdapter: value items by their name and icon.
 */
class ValueItemRenderer
	extends BasicComboBoxRenderer
{
	final ComboBoxValueAdapter owner;

	ValueItemRenderer( ComboBoxValueAdapter owner ) {
		this.owner = owner;
	}

	@Override
	@SuppressWarnings( "rawtypes" )
	public Component getListCellRendererComponent( JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		setIcon( (value instanceof NamedItem) ? ((NamedItem) value).icon : null );
		return this;
	}
}
