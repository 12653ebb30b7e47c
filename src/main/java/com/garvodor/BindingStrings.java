/*
 * Maps integer string types to display texts, icon resource paths and message patterns. Each type
 * packs a table row in its high bits and an entry index in its low byte. lookup splits the type to
 * index STRING_TABLE, format passes the found entry to MessageFormat, and addStrings hands five
 * consecutive entries to a SharedAction. Each public constant must point at the array that
 * STRING_TABLE holds at that row, and must stay within that array's length.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Displayed strings for bindings.
 */
class BindingStrings
{
	/**
	 * Type 0 resolves to row 0, entry 0 of the table, which is the text "Bindings".
	 */
	private static final int NONE_TYPE = 0;

	/**
	 * Each *_BASE value is a row number shifted left by 8, so 0x0100 >> 8 gives row 1; these bases
	 * must change together with the order of STRING_TABLE.
	 */
	static final int GROUP_BASE = 0x0100;
	static final int ADD_BASE = 0x0200;
	static final int REMOVE_BASE = 0x0300;
	static final int PROPERTIES_BASE = 0x0400;
	static final int MOVE_UP_BASE = 0x0500;
	static final int MOVE_DOWN_BASE = 0x0600;
	static final int LINK_BASE = 0x0700;

	/**
	 * Rows 9 to 15. Row 8 before them is null in STRING_TABLE, so no type may use 0x08xx.
	 */
	static final int BINDING_BASE = 0x0900;
	static final int BINDING_DIALOG_BASE = 0x0a00;
	static final int EXPRESSION_KIND_BASE = 0x0b00;

	static final int EL_BASE = 0x0c00;

	static final int COLUMN_STRINGS_BASE = 0x0d00;

	static final int SOURCE_MODE_STRINGS_BASE = 0x0e00;

	static final int BINDING_FAILURE_BASE = 0x0f00;

	/**
	 * Rows 20 to 22, then rows 25 and 26 below; the rows between them are null.
	 */
	static final int BIND_BASE = 0x1400;
	static final int OTHER_BASE = 0x1500;
	static final int UNBIND_BASE = 0x1600;

	static final int BIND_MENU_BASE = 0x1900;
	static final int UNBIND_MENU_BASE = 0x1a00;

	/**
	 * These are private but reachable through TREE_ACTION_BASE and TREE_NODE_BASE, which are rows
	 * 30 and 31.
	 */
	private static final int TREE_BASE = 0x1e00;
	private static final int TREE_ENTRY_BASE = 0x1f00;

	/**
	 * Plain mode numbers 0 to 5, not string types: they have no row in their high byte.
	 */
	static final int MODE_NONE = 0;
	static final int MODE_USE_SOURCE = 1;
	static final int MODE_USE_TARGET = 2;
	static final int MODE_READ_WRITE = 3;
	static final int MODE_READ_ONLY = 4;
	static final int MODE_READ_ONCE = 5;

	/**
	 * Row 0. Entry 1 is an icon resource path, not display text.
	 */
	private static final String[] BINDINGS_STRINGS = new String[] {
		"Bindings",
		"com/garvodor/designer/resources/bindings.png",
		"Source",
		"Target",
		"Options",
		"no bindings",
	};

	/**
	 * Action rows have six entries. addStrings called with the base reads entries 0 to 4, and null
	 * slots come back from lookup as null.
	 */
	private static final String[] GROUP_ADD_STRINGS = new String[] {
		"Add Group...",
		null,
		null,
		"com/garvodor/designer/resources/actions/add_binding_group.png",
		null,
		null,
	};

	/**
	 * Entry 2 holds a key name such as "INSERT" and entry 3 an icon path; they become the third
	 * and fourth configure arguments.
	 */
	private static final String[] ADD_STRINGS = new String[] {
		"Add...",
		null,
		"INSERT",
		"com/formdev/toolkit/resources/actions/add.png",
		null,
		null,
	};

	private static final String[] REMOVE_STRINGS = new String[] {
		"Remove",
		null,
		"DELETE",
		"com/formdev/toolkit/resources/actions/remove.png",
		null,
		null,
	};

	private static final String[] PROPERTIES_STRINGS = new String[] {
		"Properties...",
		null,
		null,
		"com/formdev/toolkit/resources/actions/details.png",
		null,
		null,
	};

	private static final String[] MOVE_UP_STRINGS = new String[] {
		"Move Up",
		null,
		"control UP",
		"com/formdev/toolkit/resources/actions/move_up.png",
		null,
		null,
	};

	private static final String[] MOVE_DOWN_STRINGS = new String[] {
		"Move Down",
		null,
		"control DOWN",
		"com/formdev/toolkit/resources/actions/move_down.png",
		null,
		null,
	};

	private static final String[] LINK_STRINGS = new String[] {
		"Link with Designer",
		null,
		null,
		"com/formdev/toolkit/resources/actions/synced.png",
		null,
		null,
	};

	/**
	 * Row 9 shares BINDING_BASE. Entry 0 is the add title and entry 1 the edit title.
	 */
	static final int BINDING_GROUP_ACTION_BASE = BINDING_BASE;
	static final int BINDING_GROUP_ACTION_EDIT = BINDING_GROUP_ACTION_BASE + 1;
	private static final String[] BINDING_GROUP_NAMES = {
		"Add Binding Group",
		"Edit Binding Group",
	};

	/**
	 * Equals BINDING_DIALOG_BASE, so it addresses row 10, BINDING_STRINGS.
	 */
	static final int BINDING_ACTION_BASE = 0x0a00;
	static final int BINDING_ACTION_EDIT = BINDING_ACTION_BASE + 1;
	/**
	 * Entry 2 is a pattern to be read through format: format(BINDING_ACTION_NAME_EXISTS, "b1")
	 * yields A binding with name "b1" already exists.
	 */
	static final int BINDING_ACTION_NAME_EXISTS = BINDING_ACTION_BASE + 2;
	/**
	 * Offsets 5 to 7 and 10 to 12 land on the mode texts and the update texts; the offsets between
	 * them are null entries.
	 */
	static final int BINDING_ACTION_READ_WRITE = BINDING_ACTION_BASE + 5;
	static final int BINDING_ACTION_READ_ONLY = BINDING_ACTION_BASE + 6;
	static final int BINDING_ACTION_READ_ONCE = BINDING_ACTION_BASE + 7;
	static final int BINDING_ACTION_WHILE_TYPING = BINDING_ACTION_BASE + 10;
	static final int BINDING_ACTION_FOCUS_LOST = BINDING_ACTION_BASE + 11;
	static final int BINDING_ACTION_FOCUS_LOST_OR_ENTER = BINDING_ACTION_BASE + 12;
	static final int BINDING_ACTION_NEW_GROUP = BINDING_ACTION_BASE + 15;
	private static final String[] BINDING_STRINGS = new String[] {
		"Add Binding",
		"Edit Binding",
		"A binding with name \"{0}\" already exists.",
		null,
		null,
		"Always sync (read-write)",
		"Only read from source (read-only)",
		"Read once from source (read-once)",
		null,
		null,
		"While typing",
		"On focus lost",
		"On focus lost or Enter key pressed",
		null,
		null,
		"(new binding group)",
	};

	/**
	 * Equals EXPRESSION_KIND_BASE, which is row 11. Entry 0 is a heading and entries 1 and 2 are
	 * the kind labels.
	 */
	static final int EXPRESSION_BASE = 0x0b00;
	static final int EXPRESSION_EL_TYPE = EXPRESSION_BASE + 1;
	static final int EXPRESSION_PATH_TYPE = EXPRESSION_BASE + 2;
	private static final String[] EXPRESSION_STRINGS = new String[] {
		"Expression Language",
		"expression",
		"path",
	};

	/**
	 * Equals EL_BASE, which is row 12. All three entries are one-argument patterns meant for
	 * format.
	 */
	static final int PATH_BASE =  0x0c00;
	static final int PATH_ERROR_TYPE = PATH_BASE + 1;
	static final int PATH_IDENTIFIER_ERROR_TYPE = PATH_BASE + 2;
	private static final String[] EXPRESSION_ERROR_STRINGS = new String[] {
		"Syntax error in EL expression \"{0}\".",
		"Syntax error in bean path \"{0}\".",
		"\"{0}\" is not a valid identifier.",
	};

	/**
	 * Equals COLUMN_STRINGS_BASE and addresses COLUMN_STRINGS, row 13; COLUMN_ACTION_ALL_ADDED at +18
	 * reads its last entry.
	 */
	static final int COLUMN_ACTION_BASE = 0x0d00;
	/**
	 * Offsets 5 to 11 hold column headers and dialog titles. Offset 5 is an empty string, not
	 * null.
	 */
	static final int COLUMN_ACTION_SELECTED = COLUMN_ACTION_BASE + 5;
	static final int COLUMN_ACTION_SOURCE_PATH = COLUMN_ACTION_BASE + 6;
	static final int COLUMN_ACTION_COLUMN_NAME = COLUMN_ACTION_BASE + 7;
	static final int COLUMN_ACTION_COLUMN_CLASS = COLUMN_ACTION_BASE + 8;
	static final int COLUMN_ACTION_EDITABLE = COLUMN_ACTION_BASE + 9;
	static final int COLUMN_ACTION_ADD_BINDING = COLUMN_ACTION_BASE + 10;
	static final int COLUMN_ACTION_EDIT_BINDING = COLUMN_ACTION_BASE + 11;
	static final int COLUMN_ACTION_SELECT_ALL = COLUMN_ACTION_BASE + 15;
	static final int COLUMN_ACTION_DESELECT_ALL = COLUMN_ACTION_BASE + 16;
	static final int COLUMN_ACTION_NO_SOURCE_PROPERTIES = COLUMN_ACTION_BASE + 17;
	static final int COLUMN_ACTION_ALL_ADDED = COLUMN_ACTION_BASE + 18;
	/**
	 * Nineteen entries at offsets 0 to 18, so offset 18 is the highest one lookup can reach in
	 * this row.
	 */
	private static final String[] COLUMN_STRINGS = new String[] {
		"Add &Multiple...",
		"Add Column Bindings",
		"Add bindings for multiple columns",
		"Select the source properties that get a column.",
		null,
		"",
		"Source Path",
		"Column Name",
		"Column Class",
		"Editable",
		"Add Column Binding",
		"Edit Column Binding",
		null,
		null,
		null,
		"&Select All",
		"&Deselect All",
		"no source properties available",
		"already added all source properties",
	};

	/**
	 * Equals SOURCE_MODE_STRINGS_BASE, row 14; the entries at +5 to +7 are resource paths, not display text.
	 */
	static final int SOURCE_MODE_BASE = 0x0e00;
	/**
	 * Offsets 0 and 1 are display labels, offsets 5 to 7 are icon resource paths, and offsets 2 to
	 * 4 are null.
	 */
	static final int SOURCE_MODE_USE_TARGET = SOURCE_MODE_BASE + 1;
	static final int SOURCE_MODE_READ_WRITE = SOURCE_MODE_BASE + 5;
	static final int SOURCE_MODE_READ_ONLY = SOURCE_MODE_BASE + 6;
	static final int SOURCE_MODE_READ_ONCE = SOURCE_MODE_BASE + 7;
	private static final String[] SOURCE_MODE_STRINGS = new String[] {
		"(use source)",
		"(use target)",
		null,
		null,
		null,
		"com/garvodor/designer/resources/update_read_write.png",
		"com/garvodor/designer/resources/update_read_only.png",
		"com/garvodor/designer/resources/update_read_once.png",
	};

	/**
	 * Equals BINDING_FAILURE_BASE, which is row 15. FAILURE_BASE itself reads the create-binding
	 * pattern at entry 0.
	 */
	static final int FAILURE_BASE = 0x0f00;
	static final int FAILURE_ADD_TO_GROUP = FAILURE_BASE + 1;
	static final int FAILURE_REMOVE_FROM_GROUP = FAILURE_BASE + 2;
	static final int FAILURE_BIND = FAILURE_BASE + 3;
	static final int FAILURE_UNBIND = FAILURE_BASE + 4;
	static final int FAILURE_UNKNOWN_COMPONENT = FAILURE_BASE + 5;
	/**
	 * Each entry is a one-argument pattern: format(FAILURE_BIND, "x") takes entry 3 and returns
	 * "Failed to bind binding: x".
	 */
	private static final String[] FAILURE_STRINGS = new String[] {
		"Failed to create binding: {0}",
		"Failed to add binding to group: {0}",
		"Failed to remove binding from group: {0}",
		"Failed to bind binding: {0}",
		"Failed to unbind binding: {0}",
		"Unknown component \"{0}\"",
	};

	/**
	 * Rows 20 to 22 and 25 to 26 use the same six-entry action layout; the OTHER, UNBIND and
	 * UNBIND_MENU rows supply only a name.
	 */
	private static final String[] BIND_STRINGS = new String[] {
		"Bind",
		null,
		null,
		"com/garvodor/designer/resources/bindings.png",
		null,
		null,
	};

	private static final String[] OTHER_STRINGS = new String[] {
		"Other...",
		null,
		null,
		null,
		null,
		null,
	};

	private static final String[] UNBIND_STRINGS = new String[] {
		"Unbind",
		null,
		null,
		null,
		null,
		null,
	};

	private static final String[] BIND_MENU_STRINGS = new String[] {
		"&Bind...",
		null,
		null,
		"com/garvodor/designer/resources/bindings.png",
		null,
		null,
	};

	private static final String[] UNBIND_MENU_STRINGS = new String[] {
		"&Unbind",
		null,
		null,
		null,
		null,
		null,
	};

	/**
	 * Row 30 packs four action blocks, at offsets 0, 5, 10 and 15; addStrings reads each block
	 * five entries at a time.
	 */
	static final int TREE_ACTION_BASE = TREE_BASE;
	static final int TREE_ACTION_ADD = TREE_ACTION_BASE + 1;
	static final int TREE_ACTION_ADD_BINDING = TREE_ACTION_BASE + 5;
	static final int TREE_ACTION_EDIT = TREE_ACTION_BASE + 10;
	static final int TREE_ACTION_REMOVE = TREE_ACTION_BASE + 15;
	/**
	 * Twenty entries, so the block at offset 15 ends exactly at the last index, 19.
	 * addStrings(TREE_ACTION_ADD_BINDING) passes "Add Binding...", "Add Binding", null, the
	 * add_small.png path and null.
	 */
	private static final String[] TREE_STRINGS = new String[] {
		"Bindings",
		"Add Binding",
		null,
		null,
		null,
		"Add Binding...",
		"Add Binding",
		null,
		"com/formdev/toolkit/resources/actions/add_small.png",
		null,

		"Edit Binding...",
		"Edit Binding",
		null,
		null,
		null,

		"Remove Binding",
		null,
		null,
		"com/formdev/toolkit/resources/actions/remove_small.png",
		null,
	};

	/**
	 * Row 31. Entry 0 is a node label and entry 1 is the description at offset 1.
	 */
	static final int TREE_NODE_BASE = TREE_ENTRY_BASE;
	static final int TREE_NODE_BIND_GROUP_OPTION = TREE_NODE_BASE + 1;
	private static final String[] TREE_NODE_STRINGS = new String[] {
		"Bound",
		"If true, bind the binding group after creation.",
	};

	// indexed by the upper bits of a string type
	private static final String[][] STRING_TABLE = new String[][] {
		BINDINGS_STRINGS, // 0x0000
		GROUP_ADD_STRINGS, // 0x0100
		ADD_STRINGS,
		REMOVE_STRINGS,
		PROPERTIES_STRINGS,
		MOVE_UP_STRINGS,
		MOVE_DOWN_STRINGS,
		LINK_STRINGS,
		null,

		BINDING_GROUP_NAMES, // 0x0900
		BINDING_STRINGS,
		EXPRESSION_STRINGS,
		EXPRESSION_ERROR_STRINGS,
		COLUMN_STRINGS,
		SOURCE_MODE_STRINGS,
		FAILURE_STRINGS,
		null,
		null,
		null,
		null,

		BIND_STRINGS, // 0x1400
		OTHER_STRINGS,
		UNBIND_STRINGS,
		null,
		null,
		BIND_MENU_STRINGS, // 0x1900
		UNBIND_MENU_STRINGS,
		null,
		null,
		null,

		TREE_STRINGS, // 0x1e00
		TREE_NODE_STRINGS
	};

	/**
	 * Looks up the string specified by type.
	 */
	static String lookup(int type) {
		// The high bits pick the row and the low byte picks the entry, so 0x0f03 gives row 15,
		// entry 3. A null row throws NullPointerException, an index beyond either array throws
		// ArrayIndexOutOfBoundsException, and a null slot returns null.
		return STRING_TABLE[type >> 8][type & 0xff];
	}

	/**
	 * Looks up the format specified by type and formats it with the specified arguments.
	 */
	static String format(int type, Object... args) {
		// The entry found is used as a MessageFormat pattern: {0} becomes the first argument, and
		// a single quote in a pattern would act as a quoting character.
		return MessageFormat.format(lookup(type), args);
	}

	/**
	 * Applies the strings specified by type to the specified action.
	 */
	static void addStrings(SharedAction action, int type) {
		// Passes the five entries from type to type + 4, in order. For ADD_BASE these are
		// "Add...", null, "INSERT", the add.png path and null, so the block must have five entries
		// starting at type.
		action.configure(lookup(type), lookup(type + 1), lookup(type + 2),
			lookup(type + 3), lookup(type + 4));
	}
}
