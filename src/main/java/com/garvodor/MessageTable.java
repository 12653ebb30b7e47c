/*
 * Maps integer message ids to English texts and optionally fills their {0}-style placeholders with
 * MessageFormat. Each group of related texts sits in its own String array, and messageTable holds
 * those arrays at the index equal to the id's high bits. The public id constants are therefore the
 * group base plus the position of the text within its array. The constants and arrays must stay
 * aligned by hand: inserting a text in an array shifts every id after it.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Message texts looked up by id: the high bits of the id select the group,
 * the low byte selects the entry within the group.
 */
class MessageTable
{
	//---- Constants ----------------------------------------------------------
	private static final int dimensionSegment			= 0x100;
	/**
	 * Each segment value is the group number shifted left by 8, so 0x200 is group 2 and 0x1000 is
	 * group 16.
	 */
	private static final int rectangleSegment			= 0x200;
	private static final int colorSegment				= 0x300;
	private static final int referenceSegment			= 0x400;
	private static final int borderSegment				= 0x500;
	private static final int colorNameSegment			= 0x600;
	private static final int valueSegment				= 0x700;
	private static final int mnemonicSegment			= 0x800;
	private static final int iconSegment				= 0xA00;
	private static final int keySegment				= 0xB00;
	private static final int actionSegment				= 0xD00;
	private static final int paintSegment				= 0xE00;
	private static final int pointSegment				= 0xF00;
	private static final int rectangleWideSegment		= 0x1000;

	/**
	 * Group 1 holds a single text, so 0x100 is its only valid id.
	 */
	static final int dimensionSegmentAlias				= 0x100;
	private static final String[] dimensionMessages =
	{
		"Invalid syntax.\n\nExpected syntax: \"width, height\".",
	};

	static final int rectangleSegmentAlias				= 0x200;
	private static final String[] rectangleMessages =
	{
		"Invalid syntax.\n\nExpected syntax: \"top, left, bottom, right\".",
	};

	/**
	 * Ids 0x300 to 0x304 map to the five entries of colorMessages in order; 0x301 is the entry
	 * with the {0} color-name placeholder.
	 */
	static final int colorSegmentStart					= 0x300;
	static final int colorSubOne						= 0x301;
	static final int colorSubTwo						= 0x302;
	static final int colorSubThree						= 0x303;
	static final int colorSubFour						= 0x304;
	private static final String[] colorMessages =
	{
		"Invalid syntax.\n\nExpected syntax: \"red, green, blue [, alpha]\" " +
			"where each color value must be in the range (0 - 255).",
		"Unknown color name \"{0}\".",
		"AWT Palette",
		"System Palette",
		"Swing Palette",
	};

	static final int referenceSegmentStart				= 0x400;
	static final int referenceSegmentNext				= 0x401;
	private static final String[] referenceMessages =
	{
		"(none)",
		"<html><b>Error</b>: References unknown component.</html>",
	};

	/**
	 * The null entries at positions 11 to 14 keep later texts at their ids: 0x50F is position 15,
	 * "Custom Border Class", and 0x514 is position 20.
	 */
	static final int borderSegmentStart				= 0x500;
	static final int customBorderMessage					= 0x501;
	static final int unknownBorderMessage					= 0x502;
	static final int customMessage					= 0x503;
	static final int titleFontMessage					= 0x504;
	static final int plainBorderMessage					= 0x505;
	static final int outsideBorderMessage					= 0x506;
	static final int insideBorderMessage					= 0x507;
	static final int swingMessage					= 0x508;
	static final int tileIconMessage					= 0x509;
	static final int dropShadowSwingXMessage				= 0x50A;
	static final int customBorderClassMessage				= 0x50F;
	static final int chooseBorderClassMessage				= 0x510;
	static final int selectBorderClassMessage				= 0x511;
	static final int notBorderClassMessage				= 0x512;
	static final int instantiateFailedMessage				= 0x513;
	static final int paintBorderExceptionMessage				= 0x514;
	/**
	 * The last entry's {0} receives a color string for the span style when formatted.
	 */
	private static final String[] borderMessages =
	{
		"(no border)",
		"(custom border)",
		"(unknown border)",
		"custom",
		"Title font",
		"Border",
		"Outside Border",
		"Inside Border",
		"Swing",
		"Tile icon",
		"<html>DropShadowBorder is part of the SwingX Open Source project.<br>" +
			"To use it, download SwingX from <a href=\"http://www.swinglabs.org/\">www.swinglabs.org</a><br>" +
			"and add swingx.jar to the classpath of your project.</html>",
		null,
		null,
		null,
		null,
		"Custom Border Class",
		"Choose a Border class",
		"Select the class name of the border.",
		"Class must be an instance of javax.swing.border.Border.",
		"Failed to instantiate \"{0}\".\n\nReason: {1}",
		"<html><span style=\"color: {0}\">Exception occured in paintBorder().</span> <a href=\"#\">Details...</a></html>", // {0} is the color
	};

	static final int colorNameSegmentStart				= 0x600;
	private static final String[] colorNameMessages =
	{
		"Color",
	};

	static final int valueSegmentStart				= 0x700;
	static final int valueSegment1				= 0x701;
	static final int valueSegment2				= 0x702;
	private static final String[] valueMessages =
	{
		"Invalid hex value \"{0}\".",
		"Invalid integer value \"{0}\".",
		"Invalid mnemonic value \"{0}\".",
	};

	static final int mnemonicSegmentStart				= 0x800;
	static final int mnemonicSegment1				= 0x801;
	private static final String[] mnemonicMessages =
	{
		"Mnemonic index {0} is out of range.\nMust be between {1} and {2}",
		"\"{0}\" is not a valid number.",
	};

	/**
	 * Ids 0xA04 to 0xA07 have no constant and resolve to null entries; 0xA08 lands on position 8
	 * because those four nulls fill the gap.
	 */
	static final int iconSegmentStart				= 0xA00;
	static final int iconSegment1				= 0xA01;
	static final int iconSegment2				= 0xA02;
	static final int iconSegment3				= 0xA03;
	static final int iconSegment8					= 0xA08;
	static final int iconSegment9					= 0xA09;
	static final int iconSegment10					= 0xA0A;
	static final int iconSegment11					= 0xA0B;

	/**
	 * Position 9 takes two arguments, for example 16 and 24 give "16 x 24".
	 */
	private static final String[] iconMessages =
	{
		"Invalid syntax.\n\nExpected syntax: \"Classpath: <resourcename>\" or \"File: <filename>\".",
		"Select icon file",
		".gif,.jpeg,.jpg,.png",
		"Image files (*.gif, *.jpeg, *.jpg, *.png)",

		null,
		null,
		null,
		null,

		"(icon not found or unable to load)",
		"{0} x {1}",
		"{0} Byte",
		"N/A",
	};

	static final int keySegmentStart				= 0xB00;
	static final int keySegment1					= 0xB01;
	private static final String[] keyMessages =
	{
		"Invalid syntax.\n\nExpected syntax: \"[Ctrl+][Alt+][Shift+][Meta+][AltGr+]key\".",
		"\"{0}\" is not a valid key name.",
	};

	static final int actionSegmentStart				= 0xD00;
	static final int actionSegment1					= 0xD01;
	static final int actionSegment2					= 0xD02;
	static final int actionSegment3					= 0xD03;
	static final int actionSegment4					= 0xD04;
	static final int actionSegment5					= 0xD05;
	static final int actionSegment6					= 0xD06;
	static final int actionSegment7					= 0xD07;
	static final int actionSegment8					= 0xD08;
	static final int actionSegment9					= 0xD09;
	private static final String[] actionMessages =
	{
		"(new action)",
		"Action Icon",
		"Action Large Icon",
		"Action Accelerator",
		"Action Superclass",
		"Choose a superclass",
		"Select the class name of the superclass for the new action.",
		"Class must be an instance of javax.swing.Action.",
		"\"{0}\" is not a valid Java class identifier.",
		"Superclass \"{0}\" is not an instance of javax.swing.Action.",
	};

	static final int paintSegmentStart				= 0xE00;
	private static final String[] paintMessages =
	{
		"(no paint)",
	};

	static final int pointSegmentStart				= 0xF00;
	private static final String[] pointMessages =
	{
		"Invalid syntax.\n\nExpected syntax: \"x, y\".",
	};

	/**
	 * Group 16 needs row 16 of messageTable, so the table has 17 rows.
	 */
	static final int rectangleWideSegmentStart				= 0x1000;
	private static final String[] rectangleWideMessages =
	{
		"Invalid syntax.\n\nExpected syntax: \"x, y, width, height\".",
	};


	//---- Table --------------------------------------------------------------

	private static final String[][] messageTable =
	{
		null,
		dimensionMessages,
		rectangleMessages,
		colorMessages,
		referenceMessages,
		borderMessages,
		colorNameMessages,
		valueMessages,
		mnemonicMessages,
		null,
		iconMessages,
		keyMessages,
		null,
		actionMessages,
		paintMessages,
		pointMessages,
		rectangleWideMessages,
	};


	//---- Utilities ----------------------------------------------------------

	/**
	 * Retrieves the raw message.
	 *
	 * @param id The message identifier.
	 */
	static String getMessage( int id )
	{
		// The id is split into a row and a column. For 0x502, 0x502 >> 8 is 5, the borderMessages
		// row, and 0x502 & 0xFF is 2, giving "(unknown border)". An id whose row is null throws
		// NullPointerException, and a column past the row's length throws
		// ArrayIndexOutOfBoundsException. An id landing on a null filler entry returns null.
		return messageTable[id >> 8][id & 0xFF];
	}

	/**
	 * Retrieves the message formatted with the given arguments.
	 *
	 * @param id The message identifier.
	 */
	static String getFormattedMessage( int id, Object... args )
	{
		// The raw text is used as a MessageFormat pattern. For example, id 0x301 with argument
		// "navy" yields: Unknown color name "navy". Arguments beyond the placeholders are ignored,
		// and placeholders without an argument stay in the text as written.
		return MessageFormat.format( getMessage( id ), args );
	}
}
