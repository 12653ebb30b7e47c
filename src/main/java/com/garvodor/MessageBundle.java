package com.garvodor;

import java.text.MessageFormat;

/**
 * Texts of the layout manager dialog. The high byte of an id selects the block,
 * the low byte the entry.
 */
class MessageBundle
{
	// layout manager dialog -- block 5
	static final int LAYOUT_DIALOG_TITLE = 0x0500;
	static final int LAYOUT_DIALOG_HEADING = 0x0501;
	static final int LAYOUT_DIALOG_DESCRIPTION = 0x0502;

	private static final String[][] ENTRY_TABLE = {
		// blocks 0 - 4 unused
		null,
		null,
		null,
		null,
		null,

		// block 5 - layout manager dialog
		{ // code relies on order of values
			"{0} Layout",
			"Layout Manager of {0}",
			"Choose the layout manager and specify its properties.",
		},
	};

	static String getString( int id ) {
		return ENTRY_TABLE[id >> 8][id & 0xff];
	}

	static String getFormattedString( int id, Object[] args ) {
		return MessageFormat.format( getString( id ), args );
	}
}
