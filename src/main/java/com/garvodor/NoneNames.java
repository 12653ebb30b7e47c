/*
 * Holds the single "(none)" text; getNoneText uses the high bits as the table and the low 8 bits
 * as the entry.
 */
package com.garvodor;

class NoneNames
{
	static final int NONE_INDEX = 0;

	static final int NONE = 0;

	private static final String[] NONE_TERMS = {
		"(none)"
	};

	private static final String[][] NONE_TABLE = {
		NONE_TERMS,
	};

	static String getNoneText(int i) {
		return NONE_TABLE[i >> 8][i & 0xff];
	}
}
