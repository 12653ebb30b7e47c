/*
 * Maps integer string codes to fixed English UI texts for locale tables, resource bundles, file
 * choosers and actions. Each code packs a group index above the low byte and a slot index in the
 * low byte. getString splits the code and indexes MESSAGE_TABLES, formatString runs that text
 * through MessageFormat, and applyTexts reads five consecutive slots starting at a base. Each
 * group array must stay at the MESSAGE_TABLES position its base encodes, and each constant must
 * keep its slot position in its array.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Localized strings.
 *
 * <p>Strings are internally stored in a two-dimensional String array.
 * The first index is the "string group" (same number as upper byte of the string code).
 * The second index is the string.
 *
 * <p>The method {@link #getString(int)} finds the string for the string code.
 */
class LocalizationStrings {
	/**
	 * Each base is its group's position in MESSAGE_TABLES shifted left by eight, so 0x900 selects
	 * index 9, BROWSE_TEXTS; moving an array within MESSAGE_TABLES without changing its base sends
	 * codes to the wrong texts.
	 */
	private static final int LOCALE_TABLE_BASE	= 0x000;
	private static final int LOCALE_NONE_BASE	= 0x100;
	private static final int LOCALE_DELETE_BASE	= 0x200;
	private static final int SELECT_ALL_BASE	= 0x300;
	private static final int COLUMN_BASE		= 0x400;
	private static final int RESOURCE_BASE		= 0x500;
	private static final int PROPERTY_BASE		= 0x600;
	private static final int STRING_BASE		= 0x700;
	private static final int FILE_BASE			= 0x800;
	private static final int BROWSE_BASE		= 0x900;

	static final int TABLE_MASK = 0xF00;
	static final int TABLE_SIZE = 0x1000;

	/**
	 * Offsets that applyTexts adds to a base, in the argument order of SharedAction.configure.
	 */
	static final int OFFSET_TITLE = 0x0;
	/**
	 * Outside applyTexts these offsets are reused as plain slot numbers, so COLUMN_PROPERTY is
	 * simply slot 1 of COLUMN_TITLES.
	 */
	static final int OFFSET_MESSAGE = 0x1;
	static final int OFFSET_DETAIL = 0x2;


	/**
	 * applyTexts reads up to OFFSET_HINT, so a group used with it needs at least five slots;
	 * EXTERNALIZE_ACTION and INTERNALIZE_ACTION have six, with nulls for the texts they lack.
	 */
	static final int OFFSET_ACTION = 0x3;
	static final int OFFSET_HINT = 0x4;

	//---- locale table (dialog) -----------------------------------------------

	private static final String[] LOCALE_MESSAGES = {
		"Key",
		"&New Locale...",
		"&Delete Locale...",
		"<html>{0}<br>Inherited from locale {1}</html>",
		"The above table is read-only because you've changed the bundle. Press "+
			"\"Apply\" then you can edit the table.",
	};

	//---- locale table (errors) -----------------------------------------------

	static final int LOCALE_PLACEHOLDER = LOCALE_NONE_BASE;

	/**
	 * 0x100 + 1 = 0x101: group 1, LOCALE_ERRORS, slot 1, the duplicate-locale text whose {0}
	 * formatString fills.
	 */
	static final int LOCALE_DUPLICATE_MESSAGE = LOCALE_NONE_BASE + OFFSET_MESSAGE;

	private static final String[] LOCALE_ERRORS = {
		"(none)",
		"The locale \"{0}\" is already used.",
	};

	//---- locale delete dialog ------------------------------------------------

	static final int DELETE_PLACEHOLDER = LOCALE_DELETE_BASE;

	static final int DELETE_WARNING = LOCALE_DELETE_BASE + OFFSET_MESSAGE;

	static final int DELETE_CONFIRM = LOCALE_DELETE_BASE + OFFSET_DETAIL;

	/**
	 * OFFSET_ACTION serves here only as the number 3, the slot of the dialog title in
	 * DELETE_MESSAGES.
	 */
	static final int DELETE_TITLE = LOCALE_DELETE_BASE + OFFSET_ACTION;

	private static final String[] DELETE_MESSAGES = {
		"(select a locale)",
		"Please select a locale to delete.",
		"Do you really want to delete the locale \"{0}\"?\n\nNote: This can not be undone.",
		"Delete Locale",
	};

	//---- select/deselect all -------------------------------------------------

	static final int SELECT_ALL = SELECT_ALL_BASE;

	static final int DESELECT_ALL = SELECT_ALL_BASE + OFFSET_MESSAGE;

	private static final String[] SELECT_BUTTON_TEXTS = {
		"&Select All",
		"&Deselect All",
	};

	//---- table column titles -------------------------------------------------

	static final int COLUMN_COMPONENT	= COLUMN_BASE;
	static final int COLUMN_PROPERTY	= COLUMN_BASE + OFFSET_MESSAGE;
	static final int COLUMN_VALUE		= COLUMN_BASE + OFFSET_DETAIL;
	static final int COLUMN_KEY			= COLUMN_BASE + OFFSET_ACTION;
	static final int COLUMN_UNKNOWN		= COLUMN_BASE + OFFSET_HINT;
	/**
	 * Slots past the five named offsets are written as plain numbers 5, 6 and 7, matching the last
	 * three COLUMN_TITLES entries.
	 */
	static final int COLUMN_BINDING     = COLUMN_BASE + 5;
	static final int COLUMN_LAYOUT      = COLUMN_BASE + 6;
	static final int COLUMN_CONSTRAINTS = COLUMN_BASE + 7;

	private static final String[] COLUMN_TITLES = {
		"Component",
		"Property",
		"Value",
		"Key",
		"(unknown)",
		"(binding column)",
		"layout",
		"constraints",
	};

	//---- resource bundle -----------------------------------------------------

	static final int RESOURCE_DEFAULT			= RESOURCE_BASE;
	/**
	 * Slot 0x001 has no constant; the null at index 1 of RESOURCE_MESSAGES holds its place so this
	 * code still lands on slot 2, and getString on slot 1 returns null.
	 */
	static final int RESOURCE_INVALID_NAME		= RESOURCE_BASE + 0x002;
	static final int RESOURCE_DISABLE_TITLE		= RESOURCE_BASE + 0x003;
	static final int RESOURCE_DISABLE_MESSAGE	= RESOURCE_BASE + 0x004;
	static final int RESOURCE_CREATE_TITLE		= RESOURCE_BASE + 0x005;
	static final int RESOURCE_CREATE_FAILED     = RESOURCE_BASE + 0x006;
	static final int RESOURCE_DELETE_TITLE		= RESOURCE_BASE + 0x007;
	static final int RESOURCE_DELETE_FAILED		= RESOURCE_BASE + 0x008;
	static final int RESOURCE_COPY_TITLE		= RESOURCE_BASE + 0x009;
	static final int RESOURCE_COPY_FAILED		= RESOURCE_BASE + 0x00a;
	static final int RESOURCE_MISSING_KEY		= RESOURCE_BASE + 0x00b;
	static final int RESOURCE_MISSING_IN		= RESOURCE_BASE + 0x00c;
	static final int RESOURCE_MULTIPLE			= RESOURCE_BASE + 0x00d;
	static final int RESOURCE_UNKNOWN			= RESOURCE_BASE + 0x00e;

	private static final String[] RESOURCE_MESSAGES = {
		"(default)",
		null,
		"\"{0}\" is not a valid resource bundle name.",
		"Disable Localization",
		"The form no longer contains localized strings.\n\nDo you want to disable localization for this form?",
		"Create Properties File",
		"Failed to create \"{0}\".\n\nReason: {1}",
		"Delete Properties File",
		"Failed to delete \"{0}\".\n\nReason: {1}",
		"Copy Properties File",
		"Failed to copy \"{0}\" to \"{1}\".\n\nReason: {2}",
		"Missing resource key \"{0}\" in property \"{1}\".",
		"Missing resource key \"{0}\" in:",
		"(multiple components)",
		"(unknown)",
	};

	//---- property chooser dialog ---------------------------------------------

	static final int PROPERTY_ADD_TITLE		= PROPERTY_BASE;
	static final int PROPERTY_EDIT_TITLE	= PROPERTY_BASE + 0x001;
	static final int PROPERTY_CLASS_NAME	= PROPERTY_BASE + 0x002;
	static final int PROPERTY_CHOOSE_CLASS	= PROPERTY_BASE + 0x003;
	static final int PROPERTY_EXCLUDE_HINT	= PROPERTY_BASE + 0x004;

	private static final String[] PROPERTY_MESSAGES = {
		"Add Property",
		"Edit Property",
		"Class Name",
		"Choose a class name",
		"Select the class name of a JavaBean for exclusion.",
	};

	//---- string dialog -------------------------------------------------------

	static final int STRING_KEY 			= STRING_BASE;
	static final int STRING_VALUE 			= STRING_BASE + 0x001;
	static final int STRING_NEW				= STRING_BASE + 0x002;
	static final int STRING_DELETE			= STRING_BASE + 0x003;
	static final int STRING_DUPLICATE_KEY	= STRING_BASE + 0x004;

	private static final String[] STRING_MESSAGES = {
		"Key",
		"Value",
		"&New String...",
		"&Delete String",
		"The key \"{0}\" is already used.",
	};

	//---- file chooser --------------------------------------------------------

	static final int FILE_CHOOSE_TITLE		= FILE_BASE;
	static final int FILE_CHOOSE_NAME   	= FILE_BASE + 0x001;
	static final int FILE_CHOOSE_HINT   	= FILE_BASE + 0x002;
	static final int FILE_CREATE_BUTTON		= FILE_BASE + 0x003;
	static final int FILE_CREATE_TITLE		= FILE_BASE + 0x004;
	/**
	 * Slot 5 is skipped, mirrored by the null before this text in FILE_MESSAGES, so this code is
	 * 0x806.
	 */
	static final int FILE_INVALID_NAME		= FILE_BASE + 0x006;
	static final int FILE_EXISTS			= FILE_BASE + 0x007;

	private static final String[] FILE_MESSAGES = {
		"Choose Resource Bundle",
		"Choose properties file",
		"Choose an existing properties file or create a new one.",
		"&Create...",
		"Create Properties File",
		null,
		"\"{0}\" is not a valid properties file name.",
		"\"{0}\" already exists.",
	};

	//---- browse button -------------------------------------------------------

	static final int BROWSE_BUTTON = BROWSE_BASE;

	private static final String[] BROWSE_TEXTS = {
		"&Browse...",
	};

	//---- externalize/internalize ---------------------------------------------

	private static final String[] EXTERNALIZE_ACTION = {
		"&Externalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/externalize.png",
		null,
		null,
	};

	private static final String[] INTERNALIZE_ACTION = {
		"&Internalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/internalize.png",
		null,
		null,
	};

	//---- message table, interface --------------------------------------------

	private static final String[][] MESSAGE_TABLES = {
		LOCALE_MESSAGES,	LOCALE_ERRORS,	DELETE_MESSAGES,	SELECT_BUTTON_TEXTS,	COLUMN_TITLES,	RESOURCE_MESSAGES,
		PROPERTY_MESSAGES,	STRING_MESSAGES,	FILE_MESSAGES,	BROWSE_TEXTS,			null,
		null,
		null,
		null,
		null,
		EXTERNALIZE_ACTION,	INTERNALIZE_ACTION,
	};

	/**
	 * Example: DELETE_CONFIRM is 0x202; 0x202 >> 8 = 2 picks DELETE_MESSAGES and 0x202 & 255 = 2
	 * picks its third entry. A code whose group slot in MESSAGE_TABLES is null throws
	 * NullPointerException, and a slot past its array's end throws ArrayIndexOutOfBoundsException.
	 */
	static String getString(int stringCode) {
		return MESSAGE_TABLES[stringCode >> 8][stringCode & 255];
	}

	/**
	 * Placeholders such as {0} are filled by MessageFormat, so a text used here follows its
	 * quoting rules: a single quote opens a quoted section and must be doubled to appear
	 * literally. Example: LOCALE_DUPLICATE_MESSAGE with "de" gives: The locale "de" is already
	 * used.
	 */
	static String formatString(int stringCode, Object... args) {
		return MessageFormat.format(getString(stringCode), args);
	}

	/**
	 * Reads slots base+0 through base+4 and hands them to configure in that order, passing null
	 * slots as null. For base 0xF00, index 15 or EXTERNALIZE_ACTION, that is the title text, two
	 * nulls, the .png resource path, and null.
	 */
	static void applyTexts(SharedAction action, int stringCodeBase) {
		action.configure(
			getString(stringCodeBase + OFFSET_TITLE),
			getString(stringCodeBase + OFFSET_MESSAGE),
			getString(stringCodeBase + OFFSET_DETAIL),
			getString(stringCodeBase + OFFSET_ACTION),
			getString(stringCodeBase + OFFSET_HINT));
	}
}
