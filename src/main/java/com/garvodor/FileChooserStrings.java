/*
 * Stores file chooser strings in three tables and looks them up by integer id. The id's high bits,
 * id >> 8, pick the table and its low 8 bits, id & 0xff, pick the entry. Ids can be resolved as
 * plain text, formatted with MessageFormat, or read five at a time to configure a SharedAction.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Resource strings for the file chooser, organized into tables.
 * The high bits of a string id select the table, the low 8 bits the index within the table.
 */
class FileChooserStrings {
	// table base ids
	private static final int TABLE_BASE_ERRORS = 0;
	/**
	 * Each base is a multiple of 256, so base >> 8 gives the table's position in stringTables
	 * (errors 0, filter 1, folder 2) and each table holds at most 256 entries.
	 */
	private static final int TABLE_BASE_FILTER = 256;
	private static final int TABLE_BASE_FOLDER = 512;

	// error messages
	static final int FILE_NOT_FOUND = TABLE_BASE_ERRORS + 0;
	static final int FILE_EXISTS = TABLE_BASE_ERRORS + 1;

	private static final String[] errorMessages = {
			// TABLE_BASE_ERRORS + 0
			"{0}\nFile not found.\nPlease verify that the path and file name are correct.",

			// TABLE_BASE_ERRORS + 1
			"{0}\nThis file already exists.\nReplace existing file?",
	};

	// filter strings
	static final int FILTER_BASE = TABLE_BASE_FILTER;

	private static final String[] filterTexts = {
			// TABLE_BASE_FILTER + 0
			"type filter text"
	};

	static final int FOLDER_BASE = TABLE_BASE_FOLDER;
	/**
	 * Ids 5 to 9 each name one string. The ids at 0, 10, 15 and 20 start groups of five entries
	 * that are read by applyButtonTexts.
	 */
	static final int NEW_FOLDER_LABEL = TABLE_BASE_FOLDER + 5;
	static final int FOLDER_NAME_LABEL = TABLE_BASE_FOLDER + 6;
	static final int FAILED_CREATE_FOLDER = TABLE_BASE_FOLDER + 7;
	static final int FAILED_CREATE_FOLDER_REASON = TABLE_BASE_FOLDER + 8;
	static final int FOLDER_ALREADY_EXISTS = TABLE_BASE_FOLDER + 9;
	static final int SHOW_HIDDEN_LABEL = TABLE_BASE_FOLDER + 10;
	static final int REFRESH_LABEL = TABLE_BASE_FOLDER + 15;
	static final int HOME_DIRECTORY_LABEL = TABLE_BASE_FOLDER + 20;

	private static final String[] folderDialogTexts = {
			// TABLE_BASE_FOLDER + 0
			"New Folder", null, null,
			"com/formdev/toolkit/resources/actions/new_folder.png", null,

			// TABLE_BASE_FOLDER + 5
			"New Folder",
			"Folder Name:",
			"Failed to create folder \"{0}\".",
			"Failed to create folder \"{0}\".\n\nReason: {1}",
			"Folder (or file) \"{0}\" already exists.",
			"Show hidden Files and Folders", null, null,
			"com/formdev/toolkit/resources/actions/hidden_folder.png", null,
			"Refresh", null, null,
			"com/formdev/toolkit/resources/actions/refresh.png", null,
			"Home Directory", null, null,
			"com/formdev/toolkit/resources/actions/home_nav.png", null
	};

	/**
	 * The order here must match the bases divided by 256. An index beyond a table's length, such
	 * as FILTER_BASE + 1, throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[][] stringTables = {
			errorMessages,
			filterTexts,
			folderDialogTexts,
	};

	static String getString(int id) {
		// For FAILED_CREATE_FOLDER = 519, 519 >> 8 = 2 selects folderDialogTexts and 519 & 0xff =
		// 7 selects "Failed to create folder \"{0}\".".
		return stringTables[id >> 8][id & 0xff];
	}

	static String formatString(int id, Object... arguments) {
		return MessageFormat.format(getString(id), arguments);
	}

	static void applyButtonTexts(SharedAction button, int id) {
		// Passes the five consecutive entries from id to id + 4, nulls included, so id must start
		// a five-entry group.
		button.configure(getString(id), getString(id + 1),
			getString(id + 2), getString(id + 3), getString(id + 4));
	}
}
