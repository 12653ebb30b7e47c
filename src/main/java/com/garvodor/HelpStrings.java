/*
 * Looks up help UI strings by int key, where the high byte picks a table and the low byte the
 * entry, and configures shared actions from five consecutive entries.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * User Interface strings used by help handling.
 *
 */
class HelpStrings
{
	private static final int NOTHING_GROUP_BASE = 0*256;
	private static final int HELP_GROUP_BASE = 1*256;
	/**
	 * Group 5 maps to PRINT_TEXTS; slots 2 to 4 of textTables are null.
	 */
	public static final int PRINT_GROUP_BASE = 5*256;

	/*-- "nothing" --------------------------------------------------*/

	/** Nothing found. */
	static final int NOTHING_FOUND = NOTHING_GROUP_BASE + 0;

	private static final String[] NOTHING_TEXTS = {
/*NOTHING_FOUND*/		"Nothing found.",
	};

	/*-- "help" -----------------------------------------------------*/

	/** {0} Help */
	static final int HELP_TITLE = HELP_GROUP_BASE + 0;

	/** Help not available. */
	static final int HELP_NOT_AVAILABLE = HELP_GROUP_BASE + 1;

	/** toc.xml */
	static final int TOC_FILE = HELP_GROUP_BASE + 2;

	/** map.xml */
	static final int MAP_FILE = HELP_GROUP_BASE + 3;

	private static final String[] HELP_TEXTS = {
		/* HELP_TITLE */		"{0} Help",
		/* HELP_NOT_AVAILABLE */	"Help not available.",
		/* TOC_FILE */			"toc.xml",
		/* MAP_FILE */			"map.xml",
	};

	/*-- "print" ----------------------------------------------------*/

	/** Print... */
	private static final String[] PRINT_TEXTS = {
		"Print...",
		null,
		"control P",
		"com/formdev/toolkit/resources/actions/print.png",
		null,
		null
	};

	/*-- private --------------------------------------------------*/

	private static final String[][] textTables =  {
		NOTHING_TEXTS,
		HELP_TEXTS,
		null,
		null,
		null,
		PRINT_TEXTS
	};

	/**
	 * Key HELP_GROUP_BASE + 2 = 258 gives table 258 >> 8 = 1 and index 258 & 0xff = 2, the
	 * TOC_FILE entry.
	 */
	static String getString( int key ) {
		return textTables[key >> 8][key & 0xff];
	}

	static String getFormattedString( int key, Object... args ) {
		return MessageFormat.format( getString( key ), args );
	}

	static void installHelpActions( SharedAction action, int key )
	{
		// Reads key through key + 4 and passes them to configure in that order, so a group used
		// here needs at least five entries; PRINT_TEXTS has six.
		action.configure(
			getString( key ),
			getString( key + 1 ),
			getString( key + 2 ),
			getString( key + 3 ),
			getString( key + 4 ) );
	}
}
