package com.garvodor;

/**
 * Indexed string constants.
 *
 * @serial exclude
 */
public interface StringKeys {
	int ordinal0 = 0;
	int ordinal1 = 1;
	int ordinal2 = 2;
	int ordinal3 = 3;
	int ordinal4 = 4;
	int ordinal5 = 5;
	int ordinal6 = 6;
	int ordinal7 = 7;
	int ordinal8 = 8;
	int ordinal9 = 9;

	/**
	 * The button texts (ErrorStrings' button row). Each key is looked up through ErrorStrings once,
	 * when the interface is initialized, using the ordinal above it.
	 */
	String OK_TEXT = ErrorStrings.getString(ordinal0);

	String CANCEL_TEXT = ErrorStrings.getString(ordinal1);

	String CLOSE_TEXT = ErrorStrings.getString(ordinal2);

	String YES_TEXT = ErrorStrings.getString(ordinal3);

	String NO_TEXT = ErrorStrings.getString(ordinal4);

	String BACK_TEXT = ErrorStrings.getString(ordinal5);

	String NEXT_TEXT = ErrorStrings.getString(ordinal6);

	String FINISH_TEXT = ErrorStrings.getString(ordinal7);

	String APPLY_TEXT = ErrorStrings.getString(ordinal8);

	String HELP_TEXT = ErrorStrings.getString(ordinal9);
}
