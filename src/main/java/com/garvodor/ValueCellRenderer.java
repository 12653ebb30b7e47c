/*
 * Renders combo box list entries through the check-list renderer, then shows the entry's value as
 * the cell icon.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

class ValueCellRenderer
	extends CheckListCellRenderer<NamedValue2>
{
	final IconPropertyPanel owner;

	ValueCellRenderer( IconPropertyPanel owner, FormComboBox comboBox ) {
		super( comboBox );
		this.owner = owner;
    }

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
		boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// determine icon
		Icon icon = null;
		if( value instanceof NamedValue2 && ((NamedValue2) value).value instanceof Icon )
			icon = (Icon) ((NamedValue2) value).value;

		// Set on every call, so a reused renderer shows no stale icon for a non-icon value.
		setIcon( icon );

		return this;
	}
}
