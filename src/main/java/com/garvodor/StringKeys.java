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
	 * Each key is looked up through ErrorStrings once, when the interface is initialized, using
	 * the ordinal above it.
	 */
	String key0 = ErrorStrings.getString(ordinal0);

	String key1 = ErrorStrings.getString(ordinal1);

	String key2 = ErrorStrings.getString(ordinal2);

	String key3 = ErrorStrings.getString(ordinal3);

	String key4 = ErrorStrings.getString(ordinal4);

	String key5 = ErrorStrings.getString(ordinal5);

	String key6 = ErrorStrings.getString(ordinal6);

	String key7 = ErrorStrings.getString(ordinal7);

	String key8 = ErrorStrings.getString(ordinal8);

	String key9 = ErrorStrings.getString(ordinal9);
}
