package com.garvodor;

import java.awt.Font;

/**
 * Interface for components that allow to edit their font.
 */
interface FontEditable
{
	/**
	 * Returns the currently selected font.
	 *
	 * @return The font or null.
	 */
	Font getFont();

	/**
	 * Specifies the new font.
	 *
	 * @param font The new font or null.
	 */
	void setFont( Font font );
}
