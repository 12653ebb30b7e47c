/*
 * Keeps message templates in two tables. It looks them up by integer ids that encode both the
 * table and the position, and formats them with MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

class ErrorMessages
{
	private static final int ERR_FILE_BASE = 0;
	/**
	 * 256: ids of the second table start here.
	 */
	private static final int MSG_GROUP_BASE = 1 << 8;

	/**
	 * Each id equals its index in errorMessages, so a new message needs its string at the matching
	 * position.
	 */
	static final int ERR_FILE_NOT_FOUND = ERR_FILE_BASE + 0;
	static final int ERR_EDITOR_OPEN_FAILED = ERR_FILE_BASE + 1;
	static final int ERR_CLASS_ACCESS = ERR_FILE_BASE + 2;
	static final int ERR_CLASS_NOT_FOUND = ERR_FILE_BASE + 3;
	static final int ERR_METHOD_NOT_FOUND = ERR_FILE_BASE + 4;
	static final int ERR_FIELD_NOT_FOUND = ERR_FILE_BASE + 5;

	private static final String[] errorMessages =
		{
			"File \"{0}\" not found.",
			"Failed to open Java editor for \"{0}\".",
			"Failed to access class structure.",
			"Class \"{0}\" not found in file.",
			"Method \"{0}\" not found in class \"{1}\".",
			"Field \"{0}\" not found in class \"{1}\"."
		};

	static final int MSG_READONLY_BASE =
		MSG_GROUP_BASE;
	/**
	 * Ids 256 and 257 address the two entries below.
	 */
	static final int MSG_READONLY_DETAIL =
		MSG_READONLY_BASE + 1;
	private static final String[] readOnlyMessages =
		{
			"JFormDesigner: Read-only files",
			"Modification not allowed because following files are read-only:\n\n{0}"
		};

	private static final String[][] messageTables =
		{
			errorMessages,
			readOnlyMessages
		};

	// high byte selects the table, low byte the message
	static String getMessage(final int id) {
		// For example, 257 gives table 257 >> 8 = 1 and index 257 & 255 = 1. An id outside both
		// tables throws ArrayIndexOutOfBoundsException.
		return messageTables[id >> 8][id & 255];
	}

	static String formatMessage(
		final int id, final Object... args
	) {
		// Arguments fill {0} and {1} in order. ERR_METHOD_NOT_FOUND with "run" and "Foo" gives:
		// Method "run" not found in class "Foo".
		return MessageFormat
			.format(getMessage(id), args);
	}
}
