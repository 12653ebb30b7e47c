package com.garvodor;

import java.text.MessageFormat;

/**
 * String table of the palette manager. The high byte of a key selects the row, the low byte
 * the string.
 */
class PaletteStrings {

	// palette file -- row 1
	static final int LOAD_FAILED_TITLE = ( 1 << 8 ) | 0;
	static final int LOAD_FAILED_MESSAGE = ( 1 << 8 ) | 1;
	static final int SAVE_FAILED_TITLE = ( 1 << 8 ) | 2;
	static final int SAVE_FAILED_MESSAGE = ( 1 << 8 ) | 3;

	/** {0} is the palette file's name, {1} the failure. */
	private static final String[] paletteFileStrings = {
		"Load Palette",
		"Failed to load palette \"{0}\".\n\n{1}",
		"Save Palette",
		"Failed to save palette \"{0}\".\n\n{1}",
	};

	private static final String[][] stringTable = {
		null,
		paletteFileStrings,
	};

	static String getString( int key ) {
		return stringTable[key >> 8][key & 0xff];
	}

	static String getFormattedString( int key, Object... arguments ) {
		return MessageFormat.format( getString( key ), arguments );
	}
}
