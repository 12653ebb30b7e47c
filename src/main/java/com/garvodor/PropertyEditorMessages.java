/*
 * Looks up property-editor message texts by a packed int index. The high bits select a group
 * table, and the low eight bits select the entry within that group. formatMessage fills the {n}
 * placeholders with MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

class PropertyEditorMessages
{
	/**
	 * Each group base is a multiple of 256, which matches a row of MESSAGE_TABLE.
	 */
	private static final int GROUP_COMMON = 0, GROUP_ERROR = 256, GROUP_TYPE = 512, GROUP_HEX = 768, GROUP_CLASS = 1024;

	// commons
	static final int INDEX_NULL = 0;
	static final int INDEX_DEFAULT = 1;
	static final int INDEX_DEFAULT_NAME = 2;
	static final int INDEX_NONE = 3;
	static final int INDEX_SYNTAX = 5;
	static final int INDEX_MISSING_VALUE = 6;
	static final int INDEX_INVALID_INT = 7;
	static final int INDEX_INVALID_DOUBLE = 8;

	/**
	 * Entry 4 is null, so index 4 yields null. INDEX_SYNTAX therefore starts at 5.
	 */
	private static final String[] COMMON_MESSAGES = {
		"(null)",
		"(default)",
		"Default",
		"(none)",
		null,
		"Invalid syntax.\n\nExpected syntax: \"{0}\".",
		"Missing value for \"{0}\".",
		"\"{0}\" is not a valid integer.",
		"\"{0}\" is not a valid double."
	};

	static final int ERROR_GROUP_START = 256;
	static final int ERROR_UNKNOWN_COMPONENT = 257;

	/**
	 * Index 256 maps to "(none)" and 257 maps to the unknown-component error.
	 */
	private static final String[] ERROR_MESSAGES = {
		"(none)",
		"<html><b>Error</b>: References unknown component.</html>"
	};

	static final int TYPE_GROUP = 512;

	private static final String[] TYPE_MESSAGES = {
		"\"{0}\" is not a valid {1}."
	};

	static final int HEX_GROUP = 768, HEX_CHAR_INDEX = 769;

	private static final String[] HEX_MESSAGES = {
		"Invalid hex value \"{0}\".", // HEX_GROUP
		"Invalid character value \"{0}\"."
	};

	/**
	 * For example, CLASS_NOT_FOUND is 1028 = 4*256 + 4, which selects CLASS_MESSAGES[4].
	 */
	static final int CLASS_NAME_INDEX = 1024, CLASS_CHOOSE_TITLE = 1025, CLASS_CHOOSE_HINT = 1026, CLASS_LOAD_FAILED = 1027, CLASS_NOT_FOUND = 1028;

	private static final String[] CLASS_MESSAGES = {
		"Class", // CLASS_NAME_INDEX
		"Choose a class", // CLASS_CHOOSE_TITLE
		"Select a class that you want assign to the property.", // CLASS_CHOOSE_HINT
		"Failed to load class \"{0}\".", // CLASS_LOAD_FAILED
		"Class \"{0}\" not found." // CLASS_NOT_FOUND
	};

	/**
	 * The row order must follow the group bases: index >> 8 gives 0 for common, 1 for error, 2 for
	 * type, 3 for hex and 4 for class.
	 */
	private static final String[][] MESSAGE_TABLE = {
		COMMON_MESSAGES,
		ERROR_MESSAGES,
		TYPE_MESSAGES,
		HEX_MESSAGES,
		CLASS_MESSAGES
	};

	static String getMessage( int index ) {
		// For example, 769 >> 8 is 3 and 769 & 0xff is 1, which gives HEX_MESSAGES[1]. An index
		// past a row or past the table throws ArrayIndexOutOfBoundsException.
		return MESSAGE_TABLE[index >> 8][index & 0xff];
	}

	static String formatMessage( int index, Object... arguments ) {
		return MessageFormat.format( getMessage( index ), arguments );
	}
}
