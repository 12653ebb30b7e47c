/*
 * Maps integer codes to strings held in two tables and rebuilds each stored entry by undoing a
 * chained character XOR. A code's upper bits pick the table and its low eight bits the slot, so
 * codes 0 to 255 address the first table and 256 upward the second. The named constants mark the
 * slots that hold entries. formatMessage and addMenuItems both build on getMessage.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Helper class that provides decoded strings.
 */
class StringTable2
{
	private static final int GROUP_0_BASE = 0;
	/**
	 * 256 is 1 << 8, so code >> 8 yields table index 1 for this group.
	 */
	private static final int GROUP_1_BASE = 256;

	static final int CODE_0 = GROUP_0_BASE + 0;
	static final int CODE_1 = GROUP_0_BASE + 1;
	static final int CODE_2 = GROUP_0_BASE + 2;
	static final int CODE_3 = GROUP_0_BASE + 3;
	static final int CODE_4 = GROUP_0_BASE + 4;
	static final int CODE_5 = GROUP_0_BASE + 5;
	static final int CODE_6 = GROUP_0_BASE + 6;
	static final int CODE_7 = GROUP_0_BASE + 7;
	static final int CODE_8 = GROUP_0_BASE + 8;
	static final int CODE_10 = GROUP_0_BASE + 10;
	static final int CODE_11 = GROUP_0_BASE + 11;
	static final int CODE_12 = GROUP_0_BASE + 12;
	static final int CODE_13 = GROUP_0_BASE + 13;
	static final int CODE_14 = GROUP_0_BASE + 14;
	static final int CODE_15 = GROUP_0_BASE + 15;
	static final int CODE_20 = GROUP_0_BASE + 20;
	static final int CODE_21 = GROUP_0_BASE + 21;
	static final int CODE_22 = GROUP_0_BASE + 22;
	static final int CODE_23 = GROUP_0_BASE + 23;
	static final int CODE_24 = GROUP_0_BASE + 24;
	static final int CODE_25 = GROUP_0_BASE + 25;
	static final int CODE_26 = GROUP_0_BASE + 26;
	static final int CODE_27 = GROUP_0_BASE + 27;

	private static final String[] STRINGS_GROUP_0 =
	{
		"", "", "", "", "", "", "", "", "", null,
		"", "", "", "", "", "",
		null, null, null, null,
		"", "", "", "", "", "", "", "",
	};

	static final int GROUP_1_CODE_0 = GROUP_1_BASE + 0;
	static final int GROUP_1_CODE_1 = GROUP_1_BASE + 1;
	static final int GROUP_1_CODE_5 = GROUP_1_BASE + 5;
	static final int GROUP_1_CODE_6 = GROUP_1_BASE + 6;
	static final int GROUP_1_CODE_7 = GROUP_1_BASE + 7;
	static final int GROUP_1_CODE_10 = GROUP_1_BASE + 10;
	static final int GROUP_1_CODE_11 = GROUP_1_BASE + 11;

	private static final String[] STRINGS_GROUP_1 =
	{
		"", "", null, null, null,
		"", "", "", null, null,
		"", "",
	};

	private static final String[][] STRING_TABLES =
	{
		STRINGS_GROUP_0,
		STRINGS_GROUP_1,
	};

	static String getMessage( final int code )
	{
		// GROUP_1_CODE_5 is 261: 261 >> 8 is 1 and 261 & 0xff is 5, selecting slot 5 of the second
		// table.
		final String tmpMsg = STRING_TABLES[code >> 8][code & 0xff];
		// Null slots come back as null without decoding.
		if( tmpMsg == null )
			return tmpMsg;

		// each char is XORed with its predecessor, the first one with a fixed key
		final char[] msg = tmpMsg.toCharArray();
		// Runs from the last character down, so each msg[i - 1] still holds its stored value when
		// used; going forward would XOR with characters already restored.
		for( int i = msg.length - 1; i > 0; i-- )
			msg[i] ^= msg[i - 1];
		// The first character has no predecessor, so it is XORed with the fixed key instead.
		msg[0] ^= 0x1d;
		return new String( msg );
	}

	static String formatMessage( final int code, final Object... arguments )
	{
		// The rebuilt text is a MessageFormat pattern whose placeholders take the arguments in
		// order.
		return MessageFormat.format( getMessage( code ), arguments );
	}

	static void addMenuItems( final SharedAction desc, final int code )
	{
		// Reads five consecutive codes, so a menu item's strings must occupy code through code + 4
		// in the same table.
		desc.configure( getMessage( code ), getMessage( code + 1 ), getMessage( code + 2 ),
			getMessage( code + 3 ), getMessage( code + 4 ) );
	}
}
