package com.garvodor;

import java.text.MessageFormat;

/**
 * User Interface strings used for error presentations.
 *
 *
 */
class ErrorStrings
{
	/**
	 * A key holds the table index in its upper bits and the entry index in its low 8 bits, so each
	 * group holds at most 256 entries.
	 */
	private static final int BUTTON_GROUP_BASE = 0*256;
	private static final int PROBLEM_GROUP_BASE = 1*256;

	/*-- "buttons" --------------------------------------------------*/

	/** OK */
	static final int OK = BUTTON_GROUP_BASE + 0;

	/** Cancel */
	static final int CANCEL = BUTTON_GROUP_BASE + 1;

	/** Close */
	static final int CLOSE = BUTTON_GROUP_BASE + 2;

	/** &Yes */
	static final int YES = BUTTON_GROUP_BASE + 3;

	/** &No */
	static final int NO = BUTTON_GROUP_BASE + 4;

	/** < &Back */
	static final int BACK = BUTTON_GROUP_BASE + 5;

	/** &Next > */
	static final int NEXT = BUTTON_GROUP_BASE + 6;

	/** &Finish */
	static final int FINISH = BUTTON_GROUP_BASE + 7;

	/** &Apply */
	static final int APPLY = BUTTON_GROUP_BASE + 8;

	/** Help */
	static final int HELP = BUTTON_GROUP_BASE + 9;

	/** Save */
	static final int SAVE = BUTTON_GROUP_BASE + 10;

	/** Don't Save */
	static final int DONT_SAVE = BUTTON_GROUP_BASE + 11;

	/**
	 * Add this to a message describing a problem to hint the user
	 * to view the stack trace for more details.
	 */
	static final int STACK_TRACE_HINT = BUTTON_GROUP_BASE + 15;

	/** Stack Trace... (Button) */
	static final int STACK_TRACE_BUTTON = BUTTON_GROUP_BASE + 16;

	/** Stack Trace (Title) */
	static final int STACK_TRACE_TITLE = BUTTON_GROUP_BASE + 17;

	/** Copy to Clipboard */
	static final int COPY_TO_CLIPBOARD = BUTTON_GROUP_BASE + 18;

	/**
	 * Entries 12 to 14 are null placeholders that keep STACK_TRACE_HINT at index 15. Removing them
	 * would shift every later key.
	 */
	private static final String[] BUTTON_TEXTS = {
		/* OK */				"OK",
		/* CANCEL */			"Cancel",
		/* CLOSE */				"Close",
		/* YES */				"&Yes",
		/* NO */				"&No",
		/* BACK */				"< &Back",
		/* NEXT */				"&Next >",
		/* FINISH */			"&Finish",
		/* APPLY */				"&Apply",
		/* HELP */				"Help",
		/* SAVE */				"Save",
		/* DON'T SAVE */		"Don't Save",
		/* +12 */				null,
		/* +13 */				null,
		/* +14 */				null,
/*STACK_TRACE_HINT*/			"\n\nTake a look at the stack trace to analyze the problem.",
/*STACK_TRACE_BUTTON*/		"&Stack Trace...",
/*STACK_TRACE_TITLE*/			"Stack Trace",
/*COPY_TO_CLIPBOARD*/		"&Copy to Clipboard",
	};

	/*-- "problem" --------------------------------------------------*/

	/** Problem Occurred */
	static final int PROBLEM_TITLE = PROBLEM_GROUP_BASE + 0;

	/**
	 * {0} - the problem message.
	 * {1} - the reason
	 */
	static final int PROBLEM_MESSAGE = PROBLEM_GROUP_BASE + 1;

	private static final String[] PROBLEM_TEXTS = {
		/* PROBLEM_TITLE */		"Problem Occurred",
		/* PROBLEM_MESSAGE */	"{0}\n\nReason:\n {1}"
	};

	/*-- private --------------------------------------------------*/

	private static final String[][] textTables =  {
		BUTTON_TEXTS,
		PROBLEM_TEXTS
	};

	/**
	 * For example, PROBLEM_MESSAGE = 257 selects table 1, entry 1. Keys with a table index of 2 or
	 * more throw ArrayIndexOutOfBoundsException.
	 */
	static String getString( int key ) {
		return textTables[key >> 8][key & 0xff];
	}

	static String getFormattedString( int key, Object... args ) {
		// MessageFormat treats a single quote as a quoting character. Text such as DONT_SAVE must
		// be read with getString, or the apostrophe is lost.
		return MessageFormat.format( getString( key ), args );
	}
}
