package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings for the user interface.
 */
public class LayoutMessages
{
	// blocks
	private static final int BLOCK_0 = 0x0000;
	/**
	 * Each block constant is its row index in ENTRY_TABLE shifted left by 8, so unused block
	 * numbers keep null rows to hold later rows at matching indices.
	 */
	private static final int BLOCK_1 = 0x0100;
	public static final int BLOCK_5 = 0x0500;
	public static final int BLOCK_6 = 0x0600;
	public static final int BLOCK_7 = 0x0700;
	public static final int BLOCK_8 = 0x0800;
	public static final int BLOCK_9 = 0x0900;
	public static final int BLOCK_10 = 0x0a00;
	public static final int BLOCK_11 = 0x0b00;
	public static final int BLOCK_15 = 0x0f00;
	public static final int BLOCK_16 = 0x1000;
	public static final int BLOCK_17 = 0x1100;
	public static final int BLOCK_18 = 0x1200;
	public static final int BLOCK_19 = 0x1300;
	public static final int BLOCK_20 = 0x1400;
	public static final int BLOCK_21 = 0x1500;
	public static final int BLOCK_25 = 0x1900;
	public static final int BLOCK_26 = 0x1a00;

	// alignment labels -- block 0
	public static final int H_ALIGN_KEY = BLOCK_0;
	public static final int V_ALIGN_KEY = BLOCK_0 + 1;
	public static final int DEFAULT_ALIGN = BLOCK_0 + 2;
	public static final int RESIZE_BEHAVIOR_KEY = BLOCK_0 + 3;

	// layout conversions -- block 1
	public static final int LAYOUT_UNSUPPORTED_KEY = BLOCK_1;
	public static final int LAYOUT_BORDER_LIMIT_KEY = BLOCK_1 + 1;

	// indexed by the high byte of a key; the low byte selects the entry within a block
	private static final String[][] ENTRY_TABLE = {
		// block 0 - alignment labels
		{ // code relies on order of values
			"H align",
			"V align",
			"Default alignment",
			"Resize behavior",
		},

		// block 1 - layout conversions
		{ // code relies on order of values
			"Layout conversion not supported.",
			"Can not convert layout to BorderLayout because this container has too many children for BorderLayout (max. 5).",
		},

		// blocks 2 - 4 unused
		null,
		null,
		null,

		// blocks 5 - 11 - column symbols
		{ // code relies on order of values
			"Left", null, null, "com/garvodor/designer/resources/header/columns_large.png#0_9x11", null, null,
		},
		{ // code relies on order of values
			"Right", null, null, "com/garvodor/designer/resources/header/columns_large.png#1_9x11", null, null,
		},
		{ // code relies on order of values
			"Center", null, null, "com/garvodor/designer/resources/header/columns_large.png#2_13x11", null, null,
		},
		{ // code relies on order of values
			"Fill", null, null, "com/garvodor/designer/resources/header/columns_large.png#3_12x11", null, null,
		},
		{ // code relies on order of values
			"Leading", "Aligns to left for left-to-right orientation or to right for right-to-left orientation.", null, "com/garvodor/designer/resources/header/columns_large.png#5_10x11", null, null,
		},
		{ // code relies on order of values
			"Trailing", "Aligns to right for left-to-right orientation or to left for right-to-left orientation.", null, "com/garvodor/designer/resources/header/columns_large.png#6_10x11", null, null,
		},
		{ // code relies on order of values
			"Label", "Aligns to right on macOS and to left on other platforms.", null, "com/garvodor/designer/resources/header/columns_large.png#7_12x11", null, null,
		},

		// blocks 12 - 14 unused
		null,
		null,
		null,

		// blocks 15 - 21 - row symbols
		{ // code relies on order of values
			"Top", null, null, "com/garvodor/designer/resources/header/rows_large.png#0_11x9", null, null,
		},
		{ // code relies on order of values
			"Bottom", null, null, "com/garvodor/designer/resources/header/rows_large.png#1_11x9", null, null,
		},
		{ // code relies on order of values
			"Center", null, null, "com/garvodor/designer/resources/header/rows_large.png#2_11x13", null, null,
		},
		{ // code relies on order of values
			"Fill", null, null, "com/garvodor/designer/resources/header/rows_large.png#3_11x12", null, null,
		},
		{ // code relies on order of values
			"Baseline", null, null, "com/garvodor/designer/resources/header/rows_large.png#5_11x8", null, null,
		},
		{ // code relies on order of values
			"Above Baseline", null, null, "com/garvodor/designer/resources/header/rows_large.png#6_11x9", null, null,
		},
		{ // code relies on order of values
			"Below Baseline", null, null, "com/garvodor/designer/resources/header/rows_large.png#7_11x9", null, null,
		},

		// blocks 22 - 24 unused
		null,
		null,
		null,

		// blocks 25 - 26 - resize symbols
		{ // code relies on order of values
			"Grow", null, null, "com/garvodor/designer/resources/header/columns_large.png#4_11x11", null, null,
		},
		{ // code relies on order of values
			"Grow", null, null, "com/garvodor/designer/resources/header/rows_large.png#4_11x11", null, null,
		},
	};

	public static String getString( int index ) {
		// The high byte picks the row and the low byte the entry: BLOCK_7 + 3 (0x0703) reads
		// ENTRY_TABLE[7][3], the icon path of "Center". Keys in the null rows 2-4, 12-14 and 22-24
		// throw NullPointerException. A low byte past the row's length, or a negative key, throws
		// ArrayIndexOutOfBoundsException.
		return ENTRY_TABLE[(index >> 8)][index & 255];
	}

	public static String formatString( int index, Object... arguments ) {
		String format = getString( index );
		// The entry is a MessageFormat pattern, so single quotes in it act as quoting, and a null
		// entry cannot be formatted.
		return MessageFormat.format( format, arguments );
	}

	// passes the five consecutive entries starting at key to the action
	public static void applyLabels( SharedAction action, int key ) {
		// Reads entries key to key + 4, so key must be one of the first two entries of a six-entry
		// symbol row. The rows of blocks 0 and 1 are too short and throw. Null entries are passed
		// on as null.
		action.configure(
			getString( key ),
			getString( key + 1 ),
			getString( key + 2 ),
			getString( key + 3 ),
			getString( key + 4 ) );
	}
}
