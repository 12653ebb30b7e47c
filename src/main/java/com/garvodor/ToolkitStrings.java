package com.garvodor;

/**
 * Texts of the toolkit components.
 */
class ToolkitStrings
{
	static final String HELP_BUTTON_TOOLTIP = "Help";
}
