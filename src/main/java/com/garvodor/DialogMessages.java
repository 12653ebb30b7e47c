/*
 * Maps integer message ids to fixed English texts for dialogs. The high byte of an id picks a
 * string table from messageTables and the low byte picks an entry in it. getString does the raw
 * lookup, formatString fills {n} placeholders through MessageFormat, and applyTexts hands five
 * consecutive entries to a SharedAction.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Message catalog for dialog elements.
 */
class DialogMessages {
	// category IDs are simply base identifiers
	static final int GROUP_BASE  				= 0x000;
	/**
	 * Each base's high byte equals the position of its table in messageTables, e.g. 0x500 >> 8 = 5
	 * selects propertiesMenuItems.
	 */
	static final int COLUMN_ROW_ERROR_BASE		= 0x100;
	static final int TEMPLATE_TEXT_BASE			= 0x200;
	static final int PROPERTIES_MENU_BASE		= 0x500;
	static final int PROPERTIES_MENU_COPY_BASE	= 0x600;
	
	// group names
	static final int GROUP_TEMPLATES = 0;
	static final int GROUP_OTHER = 1;

	private static final String[] groupNames= {
		"Templates",
		"Other"
	};

	// error numbers for add/remove columns/rows
	static final int COLUMNS_REQUIRED	= 0x100;
	static final int ROWS_REQUIRED		= 0x101;

	private static final String[] columnRowErrors= {
		// COLUMNS_REQUIRED
		"At least {0} columns required.",

		// ROWS_REQUIRED
		"At least {0} rows required.",
	};

	// template dialog
	static final int ADD_TEMPLATE_TITLE		= 0x200;
	static final int EDIT_TEMPLATE_TITLE	= 0x201;
	static final int INVALID_IDENTIFIER		= 0x202;
	static final int IDENTIFIER_CHANGED		= 0x203;
	static final int IDENTIFIER_IN_USE		= 0x204;
	static final int COPY_TO_CLIPBOARD		= 0x205;

	private static final String[] templateDialogTexts= {
		// ADD_TEMPLATE_TITLE
		"Add Custom Column/Row Template",

		// EDIT_TEMPLATE_TITLE
		"Edit Custom Column/Row Template",

		// INVALID_IDENTIFIER
		"\"{0}\" is not a valid identifier. Only letters and digits are allowed.",

		// IDENTIFIER_CHANGED
		"You have changed the identifier from \"{0}\" to \"{1}\".\n"
			+ "\n"
			+ "Note that the identifier is stored in form files. Existing form files will not be updated.\n"
			+ "\n"
			+ "Do you want to change the identifier?",

		// IDENTIFIER_IN_USE
		"The identifier \"{0}\" is already used. Please choose an unique identifier.",

		// COPY_TO_CLIPBOARD
        "&Copy to Clipboard",
	};

	// components properties menu
	private static final String[] propertiesMenuItems= {
		"Properties...",
		null, null, null, null,
		null
	};

	// components properties menu
	private static final String[] propertiesMenuItemsCopy= {
		"Properties...",
		null, null, null, null,
		null
	};

	/**
	 * Positions 3 and 4 hold null, so any id with high byte 3 or 4 throws NullPointerException in
	 * getString.
	 */
	private static final String[][] messageTables = {
		groupNames,
		columnRowErrors,
		templateDialogTexts,
		null,
		null,
		propertiesMenuItems,
		propertiesMenuItemsCopy,
	};


	static String getString( int id ) {
		// Example: ROWS_REQUIRED 0x101 gives table 1, entry 1, the "At least {0} rows required."
		// text; a low byte past the table's end throws ArrayIndexOutOfBoundsException.
		return messageTables[id >> 8][id & 0x00ff];
	}

	static String formatString( int key, Object... args ) {
		return MessageFormat.format( getString( key ), args );
	}

	static void applyTexts( SharedAction action, int baseKey ) {
		// For PROPERTIES_MENU_BASE this passes "Properties..." followed by four null entries; the
		// sixth array element is never read.
		action.configure(
			getString( baseKey + 0 ),
			getString( baseKey + 1 ),
			getString( baseKey + 2 ),
			getString( baseKey + 3 ),
			getString( baseKey + 4 ) );
	}
}
