package com.garvodor;

/**
 * "Properties..." of the gap menus of a MigLayout column/row: the line properties dialog
 * (MigLinePropsPanel), which edits the gaps together with the other constraints.
 */
class GapPropertiesAction
	extends LinePropertiesAction
{
	GapPropertiesAction( GridEditor editor, boolean columnMode ) {
		super( editor, columnMode, MigLinePropsPanel.class, ActionTexts.PROPERTIES_ALT_BASE );
	}
}
