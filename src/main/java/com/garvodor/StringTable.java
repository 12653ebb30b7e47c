/*
 * Holds encoded text in seven block arrays and decodes entries on request. An id packs the block
 * number in its upper bits and the entry index in its low byte, so getString splits it back into
 * the two array subscripts. getFormattedString and applyTo both read their text through getString.
 */
package com.garvodor;

import java.text.MessageFormat;

/*******************************************************************************
 * A table of obfuscated strings that are decoded at run time by a simple
 * XOR chain.
 ******************************************************************************/
class StringTable
{
	/**
	 * Each base steps by 0x100, which leaves room for 256 entries per block. Adding an ENTRY
	 * constant to a base gives the full id, and an index past the end of its block array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int BLOCK0_BASE = 0x0000;
	private static final int BLOCK1_BASE = 0x0100;
	private static final int BLOCK2_BASE = 0x0200;
	private static final int BLOCK3_BASE = 0x0300;
	private static final int BLOCK4_BASE = 0x0400;
	static final int BLOCK5_BASE = 0x0500;
	static final int BLOCK6_BASE = 0x0600;

	/**
	 * Each ENTRY constant is its predecessor plus one, so ENTRY_n equals n.
	 */
	static final int ENTRY_0 = 0;
	static final int ENTRY_1 = ENTRY_0 + 1;
	static final int ENTRY_2 = ENTRY_1 + 1;
	static final int ENTRY_3 = ENTRY_2 + 1;
	static final int ENTRY_4 = ENTRY_3 + 1;
	static final int ENTRY_5 = ENTRY_4 + 1;
	static final int ENTRY_6 = ENTRY_5 + 1;
	static final int ENTRY_7 = ENTRY_6 + 1;
	static final int ENTRY_8 = ENTRY_7 + 1;
	static final int ENTRY_9 = ENTRY_8 + 1;
	static final int ENTRY_10 = ENTRY_9 + 1;
	static final int ENTRY_11 = ENTRY_10 + 1;

	private static final String[] BLOCK0_TEXTS =
	{
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		""
	};

	static final int BLOCK1_ENTRY_0 = BLOCK1_BASE + ENTRY_0;
	static final int BLOCK1_ENTRY_1 = BLOCK1_BASE + ENTRY_1;
	static final int BLOCK1_ENTRY_2 = BLOCK1_BASE + ENTRY_2;
	static final int BLOCK1_ENTRY_3 = BLOCK1_BASE + ENTRY_3;
	static final int BLOCK1_ENTRY_4 = BLOCK1_BASE + ENTRY_4;
	static final int BLOCK1_ENTRY_5 = BLOCK1_BASE + ENTRY_5;
	static final int BLOCK1_ENTRY_6 = BLOCK1_BASE + ENTRY_6;
	static final int BLOCK1_ENTRY_7 = BLOCK1_BASE + ENTRY_7;
	static final int BLOCK1_ENTRY_10 = BLOCK1_BASE + ENTRY_10;
	static final int BLOCK1_ENTRY_11 = BLOCK1_BASE + ENTRY_11;
	/**
	 * These count on from ENTRY_11 and give indices 12 to 15; for example, ENTRY_14 is 0x100 + 11
	 * + 3 = 0x10E. Indices 8, 9 and 16 to 19 hold null and have no constant.
	 */
	static final int BLOCK1_ENTRY_12 = BLOCK1_BASE + ENTRY_11 + 1;
	static final int BLOCK1_ENTRY_13 = BLOCK1_BASE + ENTRY_11 + 2;
	static final int BLOCK1_ENTRY_14 = BLOCK1_BASE + ENTRY_11 + 3;
	static final int BLOCK1_ENTRY_15 = BLOCK1_BASE + ENTRY_11 + 4;
	/**
	 * 0x100 + 20 = 0x114, which is the last slot of the 21-entry BLOCK1_TEXTS.
	 */
	static final int BLOCK1_ENTRY_20 = BLOCK1_BASE + 20;

	private static final String[] BLOCK1_TEXTS =
	{
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		null,
		null,
		"",
		"",
		"",
		"",
		"",
		"",
		null,
		null,
		null,
		null,
		""
	};

	static final int BLOCK2_ENTRY_0 = BLOCK2_BASE + ENTRY_0;
	static final int BLOCK2_ENTRY_1 = BLOCK2_BASE + ENTRY_1;

	private static final String[] BLOCK2_TEXTS =
	{
		"",
		""
	};

	static final int BLOCK3_ENTRY_0 = BLOCK3_BASE + ENTRY_0;
	static final int BLOCK3_ENTRY_1 = BLOCK3_BASE + ENTRY_1;
	static final int BLOCK3_ENTRY_2 = BLOCK3_BASE + ENTRY_2;
	static final int BLOCK3_ENTRY_3 = BLOCK3_BASE + ENTRY_3;
	static final int BLOCK3_ENTRY_4 = BLOCK3_BASE + ENTRY_4;
	static final int BLOCK3_ENTRY_5 = BLOCK3_BASE + ENTRY_5;
	static final int BLOCK3_ENTRY_6 = BLOCK3_BASE + ENTRY_6;
	static final int BLOCK3_ENTRY_7 = BLOCK3_BASE + ENTRY_7;
	static final int BLOCK3_ENTRY_8 = BLOCK3_BASE + ENTRY_8;
	static final int BLOCK3_ENTRY_9 = BLOCK3_BASE + ENTRY_9;
	static final int BLOCK3_ENTRY_10 = BLOCK3_BASE + ENTRY_10;
	static final int BLOCK3_ENTRY_11 = BLOCK3_BASE + ENTRY_11;
	/**
	 * These are built on BLOCK3_ENTRY_11 and cover indices 13 to 18. Index 12 of BLOCK3_TEXTS is
	 * null and has no constant.
	 */
	static final int BLOCK3_ENTRY_13 = BLOCK3_ENTRY_11 + 2;
	static final int BLOCK3_ENTRY_14 = BLOCK3_ENTRY_11 + 3;
	static final int BLOCK3_ENTRY_15 = BLOCK3_ENTRY_11 + 4;
	static final int BLOCK3_ENTRY_16 = BLOCK3_ENTRY_11 + 5;
	static final int BLOCK3_ENTRY_17 = BLOCK3_ENTRY_11 + 6;
	static final int BLOCK3_ENTRY_18 = BLOCK3_ENTRY_11 + 7;

	private static final String[] BLOCK3_TEXTS =
	{
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		null,
		"",
		"",
		"",
		"",
		"",
		""
	};

	static final int BLOCK4_ENTRY_0 = BLOCK4_BASE + ENTRY_0;
	static final int BLOCK4_ENTRY_1 = BLOCK4_BASE + ENTRY_1;
	static final int BLOCK4_ENTRY_2 = BLOCK4_BASE + ENTRY_2;

	private static final String[] BLOCK4_TEXTS =
	{
		"",
		"",
		""
	};

	/**
	 * Only indices 6 to 8 of block 5 get constants; index 0 holds text and indices 1 to 5 are
	 * null.
	 */
	static final int BLOCK5_ENTRY_6 = BLOCK5_BASE + ENTRY_6;
	static final int BLOCK5_ENTRY_7 = BLOCK5_BASE + ENTRY_7;
	static final int BLOCK5_ENTRY_8 = BLOCK5_BASE + ENTRY_8;

	private static final String[] BLOCK5_TEXTS =
	{
		"",
		null,
		null,
		null,
		null,
		null,
		"",
		"",
		""
	};

	private static final String[] BLOCK6_TEXTS =
	{
		"",
		null,
		null,
		null,
		null,
		null
	};

	/**
	 * The array is indexed by block number, so its order must match BLOCK0_BASE through
	 * BLOCK6_BASE.
	 */
	private static final String[][] ALL_TEXTS =
	{
		BLOCK0_TEXTS,
		BLOCK1_TEXTS,
		BLOCK2_TEXTS,
		BLOCK3_TEXTS,
		BLOCK4_TEXTS,
		BLOCK5_TEXTS,
		BLOCK6_TEXTS
	};

	/*******************************************************************************
	 * Retrieve and decode a single string from the table.
	 *
	 * @see #getFormattedString(int,Object[])
	 ******************************************************************************/
	static String getString( final int id )
	{
		// retrieve encoded string
		final String encryptedText = ALL_TEXTS[ (id >> 8) ][ (id & 0xff) ];
		// Null and empty entries are returned unchanged, which also keeps the text[0] step below
		// from failing on an empty array.
		if( encryptedText == null || encryptedText.isEmpty() )
			return encryptedText;

		// decode string
		final char[] text = encryptedText.toCharArray();
		// The loop runs from the end down, so each char is XORed with its neighbour's
		// still-encoded value; a forward loop would use the already decoded one instead. For
		// encoded values 0x20, 0x21, index 1 becomes 0x21 ^ 0x20 = 0x01, and index 0 then becomes
		// 0x20 ^ 0x1d = 0x3d.
		for( int i = (text.length - 1); i > 0; i-- )
			text[ i ] ^= text[ i - 1 ];
		text[ 0 ] ^= 0x1d;

		// return decoded string
		return new String( text, 0, text.length );
	}

	/*******************************************************************************
	 * Decode a single string from the table and format it with the provided
	 * arguments. The decoded string should have the same format rules as in
	 * {@link MessageFormat} (see Javadoc of class {@link MessageFormat}).
	 *
	 * @param id The ID of the string in the table.
	 * @param arguments The format arguments.
	 * @return A formatted string.
	 ******************************************************************************/
	static String getFormattedString( final int id,
									 final Object... arguments )
	{
		// The decoded text is used as a MessageFormat pattern, so placeholders such as {0} in it
		// are replaced by the arguments in order.
		return MessageFormat.format( getString( id ), arguments );
	}

	/*******************************************************************************
	 * Configure an action with five consecutive strings from the table.
	 *
	 * @param action The action.
	 * @param id The ID of the first of the five strings in the table.
	 ******************************************************************************/
	static void applyTo( final SharedAction action,
						final int id )
	{
		// Reads ids id through id + 4; for BLOCK3_ENTRY_13 (0x30D) these are entries 13 to 17 of
		// block 3. A start index above 0xFB would carry into the next block's number.
		action.configure(
			getString( id ),
			getString( id + ENTRY_1 ),
			getString( id + ENTRY_2 ),
			getString( id + ENTRY_3 ),
			getString( id + ENTRY_4 ) );
	}
}
