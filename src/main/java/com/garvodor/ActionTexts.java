/*
 * Maps integer text ids to fixed English strings for designer actions. Each id packs a table row
 * in its high byte and a slot in its low byte, so getText needs no search. formatText fills
 * MessageFormat placeholders in the looked-up text. addTexts hands five consecutive slots to an
 * action's configure call.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Table of text strings used by designer actions.
 */
class ActionTexts {
	/**
	 * Each base is a row number shifted left by 8. For example, 0x0200 is row 2 of textTable, so
	 * DELETE_COLUMN_BASE + 0x08 addresses deleteColumnTexts[8]. The row order of these bases must
	 * match the order of arrays in textTable.
	 */
	static final int INSERT_COLUMN_BASE		=  0x0000;
	static final int INSERT_ROW_BASE		=  0x0100;
	static final int DELETE_COLUMN_BASE		=  0x0200;
	static final int DELETE_ROW_BASE		=  0x0300;
	static final int DELETE_CONTENTS_BASE	=  0x0400;
	static final int SPLIT_COLUMN_BASE		=  0x0500;
	static final int SPLIT_ROW_BASE			=  0x0600;
	static final int PROPERTIES_BASE		=  0x0700;
	static final int PROPERTIES_ALT_BASE	=  0x0800;
	static final int GROUP_BASE				=  0x0900;
	static final int UNGROUP_BASE			=  0x0A00;
	/**
	 * 0x1400 selects row 0x14, which is index 20 of textTable; that is why rows 11 through 19 of
	 * the table are padded with null.
	 */
	private static final int PROPERTY_BASE	=  0x1400;

	/**
	 * Slot 0 is the label and slots 1 to 5 are null, so addTexts can read five slots from the base
	 * without running past the array.
	 */
	private static final String[] insertColumnTexts = {
		"Insert Column",
		null, null, null, null, null
	};

	private static final String[] insertRowTexts = {
			"Insert Row",
		null, null, null, null, null
	};

	/**
	 * Slots 6 to 10 of a row hold dialog texts placed after the slots that addTexts reads.
	 */
	static final int DELETE_COLUMNS			=	0x06 + DELETE_COLUMN_BASE;
	static final int DELETE_COLUMN_CONFIRM	=	0x07 + DELETE_COLUMN_BASE;
	static final int DELETE_COLUMN_MESSAGE	=	0x08 + DELETE_COLUMN_BASE;
	static final int DELETE_COLUMNS_CONFIRM	=	0x09 + DELETE_COLUMN_BASE;
	static final int DELETE_COLUMNS_MESSAGE	=	0x0A + DELETE_COLUMN_BASE;
	/**
	 * The {0,choice,1#|1<s} pattern adds the plural s only when the count exceeds 1: formatting
	 * DELETE_COLUMN_MESSAGE with 3 gives "contains 3 components", and with 1 gives "contains 1
	 * component".
	 */
	private static final String[] deleteColumnTexts = {
		"Delete Column",
		null, null, null, null, null,

			"Delete Columns",
		"Delete Column",
		"The column contains {0} component{0,choice,1#|1<s}.\n\n" +
		"Do you want to delete the column including all components?",
			"Delete Columns",
		"The columns contain {0} component{0,choice,1#|1<s}.\n\n" +
		"Do you want to delete the columns including all components?",
	};

	static final int DELETE_ROWS_TITLE_ALT	=	0x06 + DELETE_ROW_BASE;
	static final int DELETE_ROW_TITLE		=	0x07 + DELETE_ROW_BASE;
	static final int DELETE_ROW_MESSAGE_ALT	=	0x08 + DELETE_ROW_BASE;
	static final int DELETE_ROWS_TITLE		=	0x09 + DELETE_ROW_BASE;
	static final int DELETE_ROWS_MESSAGE	=	0x0A + DELETE_ROW_BASE;
	private static final String[] deleteRowTexts =
	{
		"Delete Row",
		null, null, null, null, null,

			"Delete Rows",
		"Delete Row",
		"The row contains {0} component{0,choice,1#|1<s}.\n\n" +
		"Do you want to delete the row including all components?",
			"Delete Rows",
		"The rows contain {0} component{0,choice,1#|1<s}.\n\n" +
		"Do you want to delete the rows including all components?"
	};

	private static final String[] deleteContentsTexts = {
		"Delete Contents",
		null, null, null, null, null
	};

	private static final String[] splitColumnTexts = {
		"Split Column",
		null, null, null, null, null
	};

	private static final String[] splitRowTexts = {
		"Split Row",
		null, null, null, null, null
	};

	private static final String[] propertiesTexts = {
		"Properties...",
		null, null, null, null, null
	};

	private static final String[] propertiesTextsAlt = {
		"Properties...",
		null, null, null, null, null
	};

	static final int GROUP_COLUMNS_TITLE	=	0x06 + GROUP_BASE;
	static final int GROUP_ROWS_TITLE		=	0x07 + GROUP_BASE;
	static final int GROUP_COLUMN_MESSAGE	=	0x08 + GROUP_BASE;
	static final int GROUP_COLUMN_HINT		=	0x09 + GROUP_BASE;
	static final int GROUP_ROW_MESSAGE		=	0x0A + GROUP_BASE;
	static final int GROUP_ROW_HINT		 	=	0x0B + GROUP_BASE;
	/**
	 * The two hint slots start with two newlines, so they read as a separate paragraph when placed
	 * after another text.
	 */
	private static final String[] groupTexts =
	{
		"Group",
		null, null, null, null, null,

			"Column Grouping",
		"Row Grouping",

		"Only one column selected. Please select all columns that you " +
		"want to group. Hold down the Ctrl key to select additional columns.",

		"\n\nHint: Gap columns can not be grouped. Selected gaps will be ignored.",

		"Only one row selected. Please select all rows that you " +
		"want to group. Hold down the Ctrl key to select additional rows.",

		"\n\nHint: Gap rows can not be grouped. Selected gaps will be ignored.",
	};

	private static final String[] ungroupTexts = {
		"Ungroup",
		null, null, null, null, null
	};

	static final int COLUMN_PROPERTIES			=	0x00 + PROPERTY_BASE;
	static final int ROW_PROPERTIES			=	COLUMN_PROPERTIES + 1;
	static final int PROPERTIES_OUT_OF_RANGE	=	0x02 + PROPERTY_BASE;
	static final int APPLY_PROPERTIES			=	0x03 + PROPERTY_BASE;
	static final int PROPERTIES_MODIFIED		=	0x04 + PROPERTY_BASE;
	/**
	 * PROPERTIES_OUT_OF_RANGE takes three arguments: {0} is the value, and {1} and {2} are the
	 * bounds printed on the second line.
	 */
	private static final String[] propertyTexts =
	{
		"Column Properties",
		"Row Properties",
		"{0} is out of range.\nMust be between {1} and {2}",
		"Apply Properties",
		"Properties has been modified. Apply changes?",
	};

	/**
	 * This table is indexed by the high byte of a text id. Rows 11 to 19 are null, so getText
	 * throws NullPointerException for any id whose high byte falls in that range.
	 */
	private static final String[][] textTable = {
		insertColumnTexts,
		insertRowTexts,
		deleteColumnTexts,
		deleteRowTexts,
		deleteContentsTexts,
		splitColumnTexts,
		splitRowTexts,
		propertiesTexts,
		propertiesTextsAlt,
		groupTexts,
		ungroupTexts,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		propertyTexts
	};

	static String getText(int ord) {
		// For ord 0x020A, the shift gives row 2 and the mask gives slot 10, which is the last
		// message of deleteColumnTexts. A slot beyond the row's length throws
		// ArrayIndexOutOfBoundsException.
		return textTable[ord >> 8][ord & 0xFF];
	}

	static String formatText(int ord, Object ... args) {
		String text = getText(ord);
		// MessageFormat treats single quotes as quoting characters, so an apostrophe in a text
		// would have to be doubled to appear in the output.
		return MessageFormat.format(text, args);
	}

	static void addTexts(SharedAction action, int ord) {
		// Slots ord through ord+4 are passed in order. For every *_BASE id above, slots 1 to 4 are
		// null, so only the first argument is non-null.
		action.configure(
			getText(ord),
			getText(ord + 1),
			getText(ord + 2),
			getText(ord + 3),
			getText(ord + 4) );
	}
}
