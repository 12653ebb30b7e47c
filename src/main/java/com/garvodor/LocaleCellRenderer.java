package com.garvodor;

/**
 * Renders locale items (NamedValue2 of display name and Locale) of a combo box
 * by their display name, which already ends with the code, e.g. "German (de)".
 */
class LocaleCellRenderer
	extends CheckListCellRenderer<NamedValue2>
{
	LocaleCellRenderer( FormComboBox<NamedValue2> comboBox ) {
		super( comboBox );
	}
}
