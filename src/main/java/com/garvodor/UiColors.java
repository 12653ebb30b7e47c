package com.garvodor;

import java.awt.Color;

/**
 * Text colors used apart from the look and feel's.
 */
class UiColors
{
	/** Text of disabled components. */
	static final Color DISABLED_FOREGROUND = new Color( 0x8c8c8c );

	/** Text of inactive parts (e.g. a tab whose page has no content). */
	static final Color INACTIVE_FOREGROUND = new Color( 0x999999 );
}
