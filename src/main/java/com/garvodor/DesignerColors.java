package com.garvodor;

import java.awt.Color;

/**
 * Colors of the designer's column/row spec views.
 */
class DesignerColors
{
	/** Highlight behind the encoded spec text (translucent, for light and dark themes). */
	static final Color SPEC_COLOR = new Color( 0x40, 0x80, 0xff, 0x30 );

	private DesignerColors() {
	}
}
