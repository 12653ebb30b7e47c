/*
 * Looks up display names by an int key whose high byte selects a name table and whose low byte
 * selects an entry; formatName applies the name as a MessageFormat pattern, and setNames passes
 * five consecutive entries to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

class LayoutStrings
{
	static final int NONE = 0;

	/** keys of the name tables */
	static final int
		PREFERRED_KEY = 03 << 8,
		MINIMUM_KEY = 04 << 8,
		GROW_KEY = 05 << 8,
		SIZE = 0;

	private static final String[] SIZE_NAMES = {
		"Size",
		};
	private static final String[] PREFERRED_NAMES = {
		"Preferred",
		null,
		null,
		null,
		null,
		null,
		};
	private static final String[] MINIMUM_NAMES = {
		"Minimum",
		null,
		null,
		null,
		null,
		null,
		};
	private static final String[] GROW_NAMES = {
		"Grow",
		null,
		null,
		null,
		null,
		null,
		};

	private static final String[][] NAMES = {
		LayoutStrings.SIZE_NAMES,
		null,
		null,
		LayoutStrings.PREFERRED_NAMES,
		LayoutStrings.MINIMUM_NAMES,
		LayoutStrings.GROW_NAMES,
		};

	/**
	 * Example: PREFERRED_KEY is 3 << 8 = 768, so 768 >> 8 = 3 selects PREFERRED_NAMES and 768 &
	 * 0xff = 0 returns its first entry.
	 */
	static String getName( int key ) {
		return NAMES[key >> 8][key & 0xff];
	}

	static String formatName( int key, Object... args ) {
		return MessageFormat.format( getName( key ), args );
	}

	static void setNames( SharedAction action, int key ) {
		action.configure(
			getName( key ),
			getName( key + 1 ),
			getName( key + 2 ),
			getName( key + 3 ),
			getName( key + 4 ) );
	}
}
