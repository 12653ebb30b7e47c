/*
 * Static message tables for the morph, action and general texts. Each message id holds a table
 * number in the bits above the low eight and an index in the low eight. getMessage splits the id,
 * formatMessage fills MessageFormat placeholders, and setActionMessages hands five consecutive
 * entries to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

class Messages2 {

	static final int MSG_MORPH_BASE = 0;
	/**
	 * Bases 0, 256 and 512 select rows 0, 1 and 2 of messageTable2.
	 */
	static final int MSG_ACTION_BASE = 1 << 8;
	static final int MSG_GENERAL_BASE = 2 << 8;

	static final int MSG_DIALOG_TITLE = MSG_MORPH_BASE + 6;

	static final int MSG_DIALOG_HEADERTITLE = MSG_MORPH_BASE + 7;
	static final int MSG_DIALOG_HEADERDESCRIPTION = MSG_MORPH_BASE + 8;
	static final int MSG_MORPHTO = MSG_MORPH_BASE + 9;
	static final int MSG_LAYOUT_REQUIRED = MSG_MORPH_BASE + 10;
	static final int MSG_ERROR_INVALIDDROP = MSG_MORPH_BASE + 12;
	static final int MSG_ERROR_INVALIDDROP_SOME = MSG_MORPH_BASE + 13;
	static final int MSG_ERROR_MORPHNONCONTAINER = MSG_MORPH_BASE + 14;
	static final int MSG_ERROR_MORPHNONTOPLEVEL = MSG_MORPH_BASE + 15;
	static final int MSG_ERROR_MORPHNONTOPLEVELVISUALBEAN = MSG_MORPH_BASE + 16;
	static final int MSG_ERROR_MORPHCONTAINERVISUALBEAN = MSG_MORPH_BASE + 17;
	static final int MSG_ERROR_MORPHASCROLLPANE = MSG_MORPH_BASE + 18;
	static final int MSG_ERROR_MORPHASSPLITPANE = MSG_MORPH_BASE + 19;
	static final int MSG_ERROR_MENUBAR = MSG_MORPH_BASE + 20;

	static final int MSG_REMOVED_PROPERTY = MSG_MORPH_BASE + 21;
	static final int MSG_REMOVED_EVENT = MSG_MORPH_BASE + 22;
	static final int MSG_REMOVED_MENUBAR = MSG_MORPH_BASE + 23;

	/**
	 * Positions must match the MSG_MORPH_BASE offsets: offset 6 is "Morph Bean" and offset 23 is
	 * the last entry. Null slots are positions with no text.
	 */
	private static final String[] morphMessages2 = {
		"Morph Bean...",

		null,
		null,

		null,
		null,
		null,

		"Morph Bean",
		"Morph selected components",
		"Select the class name of a JavaBean that you want to morph to.",
		"Morph to {0}",

		"Morphing a component to a container requires a layout manager",
		null,
		"Can not morph selected components(s) to\n\"{0}\".\n\nReason(s):\n{1}\n\nPlease choose another class.",
		"Can not morph all selected components(s) to\n\"{0}\".\n\nReason(s):\n{1}\n\nDo you want to remove the invalid components from the selection\nand morph the remaining components?",

		"Can not morph container with children to non-container.",
		"Can not morph non-toplevel component to window.",
		"Can not morph non-toplevel component to non-visual bean.",
		"Can not morph container with children to non-visual bean.",
		"Can not morph container with more than one child to scroll pane.",
		"Can not morph container with more than two children to split pane.",
		"Menu bar must be an instance of JMenuBar.",

		"Morph Bean: Removed property \"{0}\".",
		"Morph Bean: Removed event \"{0}.{1}()\" -> \"{2}\".",
		"Morph Bean: Removed menu bar \"{0}\"."
	};

	/**
	 * Six entries, so setActionMessages with MSG_ACTION_BASE can read offsets 0 to 4.
	 */
	private static final String[] actionMessages2 = {
		"Go to actionPerformed Method", 

		null,
		null,

		null,
		null,
		null,
	};

	static final int MSG_GENERAL_BINDINGSCREATETEXT = MSG_GENERAL_BASE + 0;
	static final int MSG_GENERAL_SHOWPOPUPTEXT = MSG_GENERAL_BASE + 1;

	private static final String[] generalMessages2 = {
		"Failed to create bindings.",
		"click here to show popup menu"
	};

	private static final String[][] messageTable2 = {
		morphMessages2,
		actionMessages2,
		generalMessages2,
	};

	// the upper bits select the message table, the lowest 8 bits the index
	static String getMessage(int msg) {
		// Example: MSG_GENERAL_SHOWPOPUPTEXT is 512 + 1 = 513. 513 >> 8 is 2 and 513 & 0xff is 1,
		// which gives "click here to show popup menu". An id past a table's length throws
		// ArrayIndexOutOfBoundsException.
		return messageTable2[msg >> 8][msg & 0xff];
	}

	static String formatMessage(	int msg,
		Object... args) {
		// MessageFormat replaces {0}, {1} and so on with args, as in MSG_MORPHTO's "Morph to {0}".
		return MessageFormat.format(getMessage(msg), args);
	}

	static void setActionMessages(	SharedAction action,
		int baseMessage) {
		// Passes the entries at baseMessage through baseMessage + 4 to configure, null ones
		// included.
		action.configure( getMessage( baseMessage), getMessage( baseMessage+1),
				getMessage( baseMessage+2), getMessage( baseMessage+3),
				getMessage( baseMessage+4));
	}
}
