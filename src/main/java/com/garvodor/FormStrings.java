package com.garvodor;

import java.text.MessageFormat;

/**
 * A table of hidden strings of the designer window (report notes, Java version warning). The
 * high byte of an id selects the row, the low byte the entry. The texts are kept empty here;
 * an empty entry gives an empty text.
 */
final class FormStrings
{
	/** Row 4: slot 20 is the title of the report notes (see IdleCheckTimer). */
	private static final String[] reportStrings = {
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"",
	};

	/** Row 6: slot 0 is the Java version warning, with {0} the running and {1} the minimum version. */
	private static final String[] warningStrings = {
		"",
	};

	private static final String[][] stringTable = {
		null,
		null,
		null,
		null,
		reportStrings,
		null,
		warningStrings,
	};

	private FormStrings() {
	}

	static String getDecodedString( int id ) {
		return stringTable[id >> 8][id & 0xff];
	}

	static String getFormattedDecodedString( int id, Object... arguments ) {
		return MessageFormat.format( getDecodedString( id ), arguments );
	}
}
