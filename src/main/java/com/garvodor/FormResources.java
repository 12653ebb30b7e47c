/*
 * Holds the display text, accelerators and icon paths for shared actions in a two-level table
 * keyed by int. A key's high byte selects a row of RESOURCE_TABLE and its low byte a column in
 * that row. The ACTION_GROUP constants point at column 0 of a row, and the MSG constants point at
 * its additional strings from column 6 on. lookupText resolves a key, formatText runs the result
 * through MessageFormat, and addActions configures a SharedAction from five consecutive columns of
 * one row.
 */
package com.garvodor;

import java.text.MessageFormat;

class FormResources {
	/**
	 * Each group constant is row << 8, so 0xa00 selects row 0xa (the undo data) at column 0.
	 */
	final static int ACTION_GROUP_EDIT = 0xa00;
	final static int ACTION_GROUP_EDIT_MENU = 0xb00;
	final static int ACTION_GROUP_VIEW = 0x1300;
	final static int ACTION_GROUP_TOOLS = 0x1400;
	final static int ACTION_GROUP_CLOSE_ALL_TEST_FORMS = 0x1500;
	final static int ACTION_GROUP_AUTO_CLOSE_TEST_FORMS = 0x1600;
	final static int ACTION_GROUP_SHOW_TEST_FORM_SIZE = 0x1700;
	final static int ACTION_GROUP_JAVA_CODE_GEN = 0x1800;
	final static int ACTION_GROUP_LOCALIZE = 0x1900;
	final static int ACTION_GROUP_NEW_LOCALE = 0x1a00;
	final static int ACTION_GROUP_DELETE_LOCALE = 0x1b00;
	final static int ACTION_GROUP_EXTERNALIZE = 0x1c00;
	final static int ACTION_GROUP_INTERNALIZE = 0x1d00;
	final static int ACTION_GROUP_MISC = 0x2300;
	final static int ACTION_GROUP_SHOW_BINDINGS = 0x3c00;

	/**
	 * Each row follows the column order given above RESOURCE_TABLE; null entries mean the action
	 * has no such string.
	 */
	private final static String[] UNDO_ACTION_DATA = {
		"&Undo",
		null,
		"control Z",
		"com/formdev/toolkit/resources/actions/undo.png",
		null,
		null,
	};
	/**
	 * The redo accelerator is chosen once, when the class loads, from VersionUtil.IS_MAC_OS_X.
	 */
	private final static String[] REDO_ACTION_DATA = {
		"&Redo",
		null,
		VersionUtil.IS_MAC_OS_X ? "meta shift Z" : "control Y",
		"com/formdev/toolkit/resources/actions/redo.png",
		null,
		null,
	};
	private final static String[] REFRESH_ACTION_DATA = {
		"&Refresh Designer",
		"Refresh Designer",
		"F5",
		"com/formdev/toolkit/resources/actions/refresh.png",
		null,
		null,
	};

	/**
	 * These keys index past column 5 of row 0x14. For example, 0x1406 is column 6, "Test Form
	 * ''{0}''", and 0x1407 is column 7, "(empty)".
	 */
	final static int MSG_TEST_FORM_INDEX = 0x1406;
	final static int MSG_TEST_FORM_FAILED_INDEX = 0x1408;
	final static int MSG_TEST_FORM_ERROR_INDEX = 0x1409;
	final static int MSG_TEST_FORM_EMPTY_INDEX = 0x1407;
	final static int MSG_TEST_FORM_TYPE_INDEX = 0x140b;
	final static int MSG_TEST_FORM_CREATE_FAILED_INDEX = 0x140a;
	/**
	 * The doubled quotes are MessageFormat escapes, so formatText produces the form name between
	 * single quotes.
	 */
	private final static String[] TEST_FORM_ACTION_DATA = {
		"&Test Form",
		null,
		VersionUtil.IS_MAC_OS_X ? "F8" : "F9",
		"com/garvodor/common/resources/actions/test_form.png",
		null,
		null,
		"Test Form ''{0}''",
		"(empty)",
		"Test Form failed",
		"Failed to create components.\n\nTake a look at the Error Log for details.",
		"Failed to create components.",
		"Content type \"{0}\" is not supported by this version of JFormDesigner.",
	};
	private final static String[] CLOSE_ALL_TEST_FORMS_ACTION_DATA = {
		"Close All Test Forms",
		null,
		null,
		null,
		null,
		null,
	};
	private final static String[] AUTO_CLOSE_TEST_FORMS_ACTION_DATA = {
		"Auto-close Test Forms",
		null,
		null,
		null,
		null,
		null,
	};
	private final static String[] SHOW_TEST_FORM_SIZE_ACTION_DATA = {
		"Show Test Form Size",
		null,
		null,
		null,
		null,
		null,
	};

	/**
	 * 0x1806 is the title in column 6 of row 0x18, and 0x1807 is the message whose {0} and {1} are
	 * filled by formatText.
	 */
	final static int MSG_JAVA_CODE_TITLE_INDEX = 0x1806;
	final static int MSG_JAVA_CODE_DONE_INDEX = 0x1807;
	private final static String[] JAVA_CODE_GEN_ACTION_DATA = {
		"&Generate Java Code",
		null,
		"control G",
		"com/garvodor/common/resources/actions/java_code_gen.png",
		null,
		null,
		"Java Code Generation",
		"<html>Successfully generated \"{0}\".<br><br>Folder: {1}</html>",
	};

	private final static String[] LOCALIZE_ACTION_DATA = {
		"&Localize...",
		null,
		"control L",
		"com/garvodor/common/resources/actions/localize.png",
		null,
		null,
	};
	private final static String[] NEW_LOCALE_ACTION_DATA = {
		"&New Locale...",
		null,
		null,
		"com/garvodor/common/resources/actions/new_locale.png",
		null,
		null,
	};
	private final static String[] DELETE_LOCALE_ACTION_DATA = {
		"&Delete Locale...",
		null,
		null,
		"com/garvodor/common/resources/actions/delete_locale.png",
		null,
		null,
	};
	private final static String[] EXTERNALIZE_ACTION_DATA = {
		"&Externalize Strings...",
		null,
		null,
		"com/garvodor/designer/resources/actions/externalize.png",
		null,
		null,
	};
	private final static String[] INTERNALIZE_ACTION_DATA = {
		"&Internalize Strings...",
		null,
		null,
		"com/garvodor/designer/resources/actions/internalize.png",
		null,
		null,
	};

	/**
	 * 0x2306 is column 6 of row 0x23, the "Check for Updates" string.
	 */
	final static int MSG_UPDATE_INDEX = 0x2306;
	private final static String[] CHECK_UPDATES_ACTION_DATA = {
		"&Check for Updates...",
		null,
		null,
		null,
		null,
		null,
		"Check for Updates",
	};

	private final static String[] SHOW_BINDINGS_ACTION_DATA = {
		"Show Bindings View",
		null,
		null,
		"com/garvodor/designer/resources/bindings.png",
		null,
		null,
	};

	// string order: 0 = text, 1 = short description, 2 = accelerator, 3 = icon,
	//               6+ = additional strings
	private final static String[][] RESOURCE_TABLE = {
		null, // 0x0
		null, // 0x1
		null, // 0x2
		null, // 0x3
		null, // 0x4
		null, // 0x5
		null, // 0x6
		null, // 0x7
		null, // 0x8
		null, // 0x9

		UNDO_ACTION_DATA, // 0xa
		REDO_ACTION_DATA, // 0xb
		null, // 0xc
		null, // 0xd
		null, // 0xe
		null, // 0xf

		null, // 0x10
		null, // 0x11
		null, // 0x12
		REFRESH_ACTION_DATA, // 0x13

		TEST_FORM_ACTION_DATA, // 0x14
		CLOSE_ALL_TEST_FORMS_ACTION_DATA, // 0x15
		AUTO_CLOSE_TEST_FORMS_ACTION_DATA, // 0x16
		SHOW_TEST_FORM_SIZE_ACTION_DATA, // 0x17

		JAVA_CODE_GEN_ACTION_DATA, // 0x18

		LOCALIZE_ACTION_DATA, // 0x19
		NEW_LOCALE_ACTION_DATA, // 0x1a
		DELETE_LOCALE_ACTION_DATA, // 0x1b
		EXTERNALIZE_ACTION_DATA, // 0x1c
		INTERNALIZE_ACTION_DATA, // 0x1d
		null, // 0x1e
		null, // 0x1f

		null, // 0x20
		null, // 0x21
		null, // 0x22
		CHECK_UPDATES_ACTION_DATA, // 0x23

		null, // 0x24
		null, // 0x25
		null, // 0x26
		null, // 0x27
		null, // 0x28
		null, // 0x29
		null, // 0x2a
		null, // 0x2b
		null, // 0x2c
		null, // 0x2d
		null, // 0x2e
		null, // 0x2f
		null, // 0x30
		null, // 0x31
		null, // 0x32
		null, // 0x33
		null, // 0x34
		null, // 0x35
		null, // 0x36
		null, // 0x37
		null, // 0x38
		null, // 0x39
		null, // 0x3a
		null, // 0x3b

		SHOW_BINDINGS_ACTION_DATA, // 0x3c
	};

	/**
	 * key >> 8 picks the row and key & 0xff picks the column, so 0x1408 reads row 0x14, column 8.
	 * Keys are usable only for non-null rows and for columns within that row's length.
	 */
	static String lookupText( int key ) {
		return RESOURCE_TABLE[key >> 8][key & 0xff];
	}

	/**
	 * The looked-up string is used as a MessageFormat pattern, so the arguments fill {0}, {1} and
	 * so on in order.
	 */
	static String formatText( int key, Object... arguments ) {
		return MessageFormat.format( lookupText( key ), arguments );
	}

	/**
	 * startIndex must point at column 0 of a row. Adding 1 to 4 then reads the text, short
	 * description, accelerator, icon path and column 4 of that same row.
	 */
	static void addActions( SharedAction action, int startIndex ) {
		action.configure(
			lookupText( startIndex ),
			lookupText( startIndex + 1 ),
			lookupText( startIndex + 2 ),
			lookupText( startIndex + 3 ),
			lookupText( startIndex + 4 ) );
	}
}
