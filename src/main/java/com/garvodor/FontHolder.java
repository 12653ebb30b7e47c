package com.garvodor;

import java.awt.Font;

/**
 * A tab of the font editor panel that edits a font.
 */
interface FontHolder
{
	/** The font the tab shows, or null for none. */
	Font getSelectedFont();

	void setSelectedFont( Font font );
}
