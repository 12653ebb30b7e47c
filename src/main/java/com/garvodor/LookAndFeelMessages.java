/*
 * Holds look and feel error and notice texts in tables addressed by an int index and formats them
 * with MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages for the look and feel handling.
 */
class LookAndFeelMessages
{
	private static final int DEFAULT_INDEX	= 0x00;

	static final int TITLE_INDEX					= DEFAULT_INDEX + 0;
	static final int JAR_MISSING_INDEX			= DEFAULT_INDEX + 1;
	static final int CREATE_FAILED_INDEX		= DEFAULT_INDEX + 2;
	static final int RESTART_NOTICE_INDEX		= DEFAULT_INDEX + 3;
	static final int PROBLEM_TITLE_INDEX		= DEFAULT_INDEX + 4;
	static final int LOAD_FAILED_DELEGATES_INDEX	= DEFAULT_INDEX + 5;
	static final int LOAD_FAILED_INDEX			= DEFAULT_INDEX + 6;


	private static final String[] MESSAGES =
	{
		// 0x00_00-00_ff: default messages
		"Change Look and Feel", // TITLE_INDEX
		"JAR file \"{0}\" for Look and Feel \"{1}\" does not exist.", // JAR_MISSING_INDEX
		"Failed to create Look and Feel \"{0}\".\n\n{1}.", // CREATE_FAILED_INDEX
		"Please restart JFormDesigner in order to enable the changes to the Look and Feels.", // RESTART_NOTICE_INDEX
		"Look and Feel problem", // PROBLEM_TITLE_INDEX
		"Failed to load the look and feel related class \"{0}\". This may happen if a bean uses its own UI delegates.\n\n", // LOAD_FAILED_DELEGATES_INDEX
		"Failed to load the look and feel related class \"{0}\".", // LOAD_FAILED_INDEX
	};

	private static final String[][] MESSAGE_TABLES =
	{
		MESSAGES,
	};

	static String getMessage( int index ) {
		// The bits above the low 8 pick the table and the low 8 bits pick the entry;
		// LOAD_FAILED_INDEX, which is 6, gives table 0, entry 6.
		return MESSAGE_TABLES[index >> 8][index & 0xff];
	}

   static String formatMessage( int index, Object... args ) {
      // The arguments fill the {0} and {1} placeholders in the looked-up text.
      return MessageFormat.format( getMessage( index ),
         args);
   }

	/**
	 * Reads five consecutive messages starting at index, so index + 4 must still fall inside the
	 * same table.
	 */
	static void applyMessages( SharedAction action, int index ) {
		action.configure(
				getMessage( index + 0 ),
				getMessage( index + 1 ),
				getMessage( index + 2 ),
				getMessage( index + 3 ),
				getMessage( index + 4 ) );
	}
}
