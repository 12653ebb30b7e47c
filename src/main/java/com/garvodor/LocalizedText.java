/*
 * Holds fixed English strings in four arrays and maps integer keys to them. The bits above the low
 * eight bits of a key pick the array, and the low eight bits pick the entry. Each key is its
 * section base, a multiple of 0x100, plus the string's position, so the constants must match the
 * order of the strings in each array. formatString fills the {0}-style placeholders of the
 * looked-up string through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Provides localized English texts for preference strings.
 */
class LocalizedText
{
	// preference actions section

	private static final int SECTION_PREFERENCE_ACTIONS = 0;

	/**
	 * Each offset must equal the string's index in PREFERENCE_ACTIONS, so inserting a string means
	 * renumbering the keys that follow it.
	 */
	static final int PREFERENCES = SECTION_PREFERENCE_ACTIONS + 0;
	static final int IMPORT_ACTION = SECTION_PREFERENCE_ACTIONS + 1;
	static final int IMPORT_TIP = SECTION_PREFERENCE_ACTIONS + 2;
	static final int IMPORT_ICON = SECTION_PREFERENCE_ACTIONS + 3;
	static final int EXPORT_ACTION = SECTION_PREFERENCE_ACTIONS + 4;
	static final int EXPORT_TIP = SECTION_PREFERENCE_ACTIONS + 5;
	static final int EXPORT_ICON = SECTION_PREFERENCE_ACTIONS + 6;
	static final int RESTORE_DEFAULTS = SECTION_PREFERENCE_ACTIONS + 7;
	static final int RESTORE_DEFAULTS_TIP = SECTION_PREFERENCE_ACTIONS + 8;
	static final int RESTORE_DEFAULTS_ICON = SECTION_PREFERENCE_ACTIONS + 9;

	/**
	 * The entries at positions 3, 6 and 9 are icon resource paths rather than display text.
	 */
	private static final String[] PREFERENCE_ACTIONS = {
		"Preferences",
		"Import...",
		"Import JFormDesigner preferences.",
		"com/formdev/toolkit/resources/actions/import_prefs.png",
		"Export...",
		"Export JFormDesigner preferences.",
		"com/formdev/toolkit/resources/actions/export_prefs.png",
		"Restore Defaults",
		"Restore changes on current page to their default values.",
		"com/formdev/toolkit/resources/actions/default_prefs.png",
	};

	// validation section

	private static final int SECTION_VALIDATION = 0x100;

	static final int INVALID_VALUES_TITLE = SECTION_VALIDATION + 0;
	static final int INVALID_VALUES_MESSAGE = SECTION_VALIDATION + 1;
	/**
	 * Its string has two placeholders, which formatString fills.
	 */
	static final int FAILED_TO_CREATE_PAGE = SECTION_VALIDATION + 2;

	private static final String[] VALIDATION_MESSAGES = {
		"Invalid Values",
		"The currently displayed page contains invalid values.",
		"Failed to create page \"{0}\".\n\nReason: {1}",
	};

	// import/export section

	private static final int SECTION_IMPORT_EXPORT = 0x200;

	static final int IMPORT_TITLE = SECTION_IMPORT_EXPORT + 0;
	static final int EXPORT_TITLE = SECTION_IMPORT_EXPORT + 1;
	static final int IMPORTED_MESSAGE = SECTION_IMPORT_EXPORT + 2;
	static final int EXPORTED_MESSAGE = SECTION_IMPORT_EXPORT + 3;
	static final int IMPORT_ERROR_MESSAGE = SECTION_IMPORT_EXPORT + 4;
	static final int EXPORT_ERROR_MESSAGE = SECTION_IMPORT_EXPORT + 5;

	/**
	 * The extension entry is a literal file suffix, not display text.
	 */
	static final int PREFS_FILE_EXTENSION = SECTION_IMPORT_EXPORT + 6;
	static final int PREFS_FILTER_DESCRIPTION = SECTION_IMPORT_EXPORT + 7;
	static final int EXPORT_CHOOSER_TITLE = SECTION_IMPORT_EXPORT + 8;
	static final int EXPORT_CHOOSER_MESSAGE = SECTION_IMPORT_EXPORT + 9;

	private static final String[] PREFERENCE_MESSAGES = {
		"Import Preferences",
		"Export Preferences",
		"Preferences imported from file \"{0}\".",
		"Preferences exported to file \"{0}\".",
		"Error while importing preferences.\n\nReason: {0}",
		"Error while exporting preferences.",
		".prefs",
		"Preferences (*.prefs)",
		"Choose preferences to export",
		"Choose the preferences to export to a file.",
	};

	// selection section

	private static final int SECTION_SELECTION = 0x300;

	static final int SELECT_ALL = SECTION_SELECTION + 0;
	static final int DESELECT_ALL = SECTION_SELECTION + 1;

	private static final String[] SELECTION_LABELS = {
			"&Select All",
			"&Deselect All",
	};

	// static stuff

	private static final String[][] TABLES = {
		PREFERENCE_ACTIONS,
		VALIDATION_MESSAGES,
		PREFERENCE_MESSAGES,
		SELECTION_LABELS,
	};

	/**
	 * Gets the localized string for the given index.
	 *
	 * @param index   the key
	 * @return the localized string for the given index.
	 */
	static String getString(int index) {
		// For INVALID_VALUES_MESSAGE (0x101), index >> 8 is 1 and index & 0xff is 1, which gives
		// the second VALIDATION_MESSAGES string. The order of TABLES must therefore match the
		// section bases 0 to 0x300. A key outside the arrays throws
		// ArrayIndexOutOfBoundsException.
		return TABLES[index >> 8][index & 0xff];
	}

	/**
	 * Formats a String using {@link MessageFormat#format(String, Object...)}.
	 */
	static String formatString(int key, Object... args) {
		// For IMPORTED_MESSAGE with a file name argument, the name is inserted between the quotes.
		return MessageFormat.format(getString(key), args);
	}
}
