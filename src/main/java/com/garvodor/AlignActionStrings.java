/*
 * Supplies the text, key stroke text and icon path strings for ten layout actions, such as Align
 * Left, Same Width and Make Vertical Space Equal, and hands them out by integer key. A key is a
 * row base plus a slot offset. getString takes the row from the bits above the low eight and the
 * slot from the low eight. getFormattedString runs the result through MessageFormat, and
 * addMenuEntry reads slots 0 to 4 of one row into a SharedAction. Each base must equal its row's
 * position in stringTable times 256.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * String table for the align actions.
 */
class AlignActionStrings {

	// string bases
	static final int alignLeftBase = 0;
	/**
	 * Bases step by 256, so base >> 8 is the row. alignCenterBase 256 selects row 1 and
	 * equalVerticalBase 2304 selects row 9, the last of the ten rows.
	 */
	static final int alignCenterBase = 256;
	static final int alignRightBase = 512;
	static final int alignTopBase = 768;
	static final int alignMiddleBase = 1024;
	static final int alignBottomBase = 1280;
	static final int sameWidthBase = 1536;
	static final int sameHeightBase = 1792;
	static final int equalHorizontalBase = 2048;
	static final int equalVerticalBase = 2304;


	private static final String[] alignLeftStrings = {
		/* 0*/ "Align Left",
		/* 1*/ null,
		/* 2*/ "alt LEFT",
		/* 3*/ "com/garvodor/designer/resources/layout/align.png#0",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] alignCenterStrings = {
		/* 0*/ "Align Center",
		/* 1*/ null,
		/* 2*/ "alt HOME",
		/* 3*/ "com/garvodor/designer/resources/layout/align.png#1",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] alignRightStrings = {
		/* 0*/ "Align Right",
		/* 1*/ null,
		/* 2*/ "alt RIGHT",
		/* 3*/ "com/garvodor/designer/resources/layout/align.png#2",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] alignTopStrings = {
		/* 0*/ "Align Top",
		/* 1*/ null,
		/* 2*/ "alt UP",
		/* 3*/ "com/garvodor/designer/resources/layout/align.png#3",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] alignMiddleStrings = {
		/* 0*/ "Align Middle",
		/* 1*/ null,
		/* 2*/ "alt END",
		/* 3*/ "com/garvodor/designer/resources/layout/align.png#4",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] alignBottomStrings = {
		/* 0*/ "Align Bottom",
		/* 1*/ null,
		/* 2*/ "alt DOWN",
		/* 3*/ "com/garvodor/designer/resources/layout/align.png#5",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] sameWidthStrings = {
		/* 0*/ "Same Width",
		/* 1*/ null,
		/* 2*/ "control alt RIGHT",
		/* 3*/ "com/garvodor/designer/resources/layout/align.png#6",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] sameHeightStrings = {
		/* 0*/ "Same Height",
		/* 1*/ null,
		/* 2*/ "control alt DOWN",
		/* 3*/ "com/garvodor/designer/resources/layout/align.png#7",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] equalHorizontalStrings = {
		/* 0*/ "Make Horizontal Space Equal",
		/* 1*/ null,
		/* 2*/ "control alt LEFT",
		/* 3*/ "com/garvodor/designer/resources/layout/equals.png#0",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] equalVerticalStrings = {
		/* 0*/ "Make Vertical Space Equal",
		/* 1*/ null,
		/* 2*/ "control alt UP",
		/* 3*/ "com/garvodor/designer/resources/layout/equals.png#1",
		/* 4*/ null,
		/* 5*/ null,
	};



	/**
	 * Row order must match the bases. Reordering rows without changing the constants makes every
	 * key return another action's strings.
	 */
	private final static String[][] stringTable = {
		alignLeftStrings,
		alignCenterStrings,
		alignRightStrings,
		alignTopStrings,
		alignMiddleStrings,
		alignBottomStrings,
		sameWidthStrings,
		sameHeightStrings,
		equalHorizontalStrings,
		equalVerticalStrings,
	};

	static String getString( int stringIndex ) {
		// Example: alignRightBase + 2 is 514. 514 >> 8 = 2 picks alignRightStrings, and 514 & 0xff
		// = 2 picks "alt RIGHT". A row above 9, or a slot past a row's length, throws
		// ArrayIndexOutOfBoundsException.
		return stringTable[ stringIndex >> 8 ][ stringIndex & 0xff ];
	}

	static String getFormattedString( int stringIndex, Object... arguments ) {
		return MessageFormat.format( getString( stringIndex ), arguments );
	}


	static void addMenuEntry( SharedAction action, int stringIndex ) {
		// Passes slots 0 to 4 in order, so stringIndex must be a row base. sameWidthBase yields
		// "Same Width", null, "control alt RIGHT", its align.png icon path and null.
		action.configure(
			getString( stringIndex ), getString( stringIndex + 1 ),
			getString( stringIndex + 2 ), getString( stringIndex + 3 ),
			getString( stringIndex + 4 ) );
	}
}
