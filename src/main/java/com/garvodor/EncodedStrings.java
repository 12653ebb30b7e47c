package com.garvodor;

import java.text.MessageFormat;

/**
 * A table of hidden strings. The high byte of an id selects the section, the low byte the
 * entry. The texts are kept empty here; an empty entry gives an empty text.
 */
final class EncodedStrings
{
	private static final String[] SECTION0_TEXTS = {
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "",
		// 28, 29: host and path of the update check (ReportManager)
		"", "",
		// 30: element of the update check's answer that lists numbers (PropertyXmlHandler)
		"",
	};

	/** Pairs of value and name (see LicenseChecker.getEntries). */
	private static final String[] SECTION1_TEXTS = {
	};

	private static final String[][] ALL_TEXTS = {
		SECTION0_TEXTS,
		SECTION1_TEXTS,
	};

	private EncodedStrings() {
	}

	static String getDecodedString( int id ) {
		return ALL_TEXTS[id >> 8][id & 0xff];
	}

	static String getFormattedDecodedString( int id, Object... arguments ) {
		return MessageFormat.format( getDecodedString( id ), arguments );
	}

	static int getSectionSize( int id ) {
		return ALL_TEXTS[id >> 8].length;
	}

	static String get( int id ) {
		return getDecodedString( id );
	}

	static String format( int id, Object... arguments ) {
		return getFormattedDecodedString( id, arguments );
	}
}
