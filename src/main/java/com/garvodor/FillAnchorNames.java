package com.garvodor;

/**
 * Names of fill/anchor values, looked up by a packed index
 * (table in the high byte, entry in the low byte).
 */
class FillAnchorNames
{
	/**
	 * DEFAULT_INDEX and FILL_INDEX both resolve to "Fill".
	 */
	static final int DEFAULT_INDEX = 0;
	static final int FILL_INDEX = 0;
	static final int ANCHOR_INDEX = 1;

	private static final String[] FILL_ANCHOR_NAMES = {"Fill", "Anchor"};

	private static final String[][] NAME_TABLE = {
		FILL_ANCHOR_NAMES
	};

	static String getName( int index ) {
		// For example, index 0x0001 reads table 0, entry 1, giving "Anchor". Only table 0 exists,
		// so the high byte must be 0.
		return NAME_TABLE[index >> 8][index & 255];
	}
}
