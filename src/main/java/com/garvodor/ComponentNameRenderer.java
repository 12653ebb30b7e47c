package com.garvodor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Renderer of a ComponentNameComboBox: component names as they are; an entry that is no
 * component name (no Java identifier, e.g. the entry that creates a new component) in the
 * secondary text style.
 */
class ComponentNameRenderer
	extends ComboCellRenderer
{
	final JComboBox<?> comboBox;
	final ComponentNameComboBox owner;

	ComponentNameRenderer( JComboBox<?> comboBox, ComponentNameComboBox owner ) {
		this.comboBox = comboBox;
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		if( value instanceof String && !IdentifierUtil.isValidIdentifier( (String) value ) )
			setValueText( new TextBuilder( (String) value, 0, -1, TextStyle.SECONDARY ) );
		return this;
	}
}
