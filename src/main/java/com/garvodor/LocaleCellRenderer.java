package com.garvodor;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JList;

/**
 * Renders locale items (NamedValue2 of display name and Locale) of a combo box
 * as "display name (code)", e.g. "German (de)".
 */
class LocaleCellRenderer
	extends CheckListCellRenderer<NamedValue2>
{
	LocaleCellRenderer( FormComboBox<NamedValue2> comboBox ) {
		super( comboBox );
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		if( value instanceof NamedValue2 && ((NamedValue2) value).value instanceof Locale ) {
			NamedValue2 item = (NamedValue2) value;
			String code = item.value.toString();
			if( !code.isEmpty() && !code.equals( item.name ) )
				value = item.name + " (" + code + ")";
		}
		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
