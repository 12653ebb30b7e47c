/*
 * Holds the texts of the project dialogs in four arrays and addresses them with int keys. The high
 * byte of a key selects the array and the low byte the index within it. getString decodes a key by
 * shift and mask. formatString runs the text through MessageFormat to fill placeholders such as
 * {0} and {1}.
 */
package com.garvodor;

import java.text.MessageFormat;

class ProjectMessages
{
	/**
	 * Each section base is a multiple of 0x100, so a section holds at most 256 keys and the base
	 * survives the shift by 8 in getString.
	 */
	private static final int PROJECT_SECTION_BASE	= 0x000;

	/**
	 * Each constant's offset must equal the position of its text in the section's array. Inserting
	 * a text without renumbering shifts every key after it.
	 */
	static final int LOAD_TITLE  = PROJECT_SECTION_BASE +  0;
	static final int LOAD_FAILED_MESSAGE    = PROJECT_SECTION_BASE +  1;
	static final int SAVE_TITLE		  = PROJECT_SECTION_BASE +  2;
	static final int SAVE_FAILED_MESSAGE    = PROJECT_SECTION_BASE +  3;
	static final int NOT_PROJECT_MESSAGE    = PROJECT_SECTION_BASE +  4;

	/**
	 * Texts used with formatString follow MessageFormat syntax: braces mark arguments and a
	 * literal single quote must be doubled.
	 */
	private static final String[] PROJECT_MESSAGES =
	{
		"Load Project",
		"Failed to load project \"{0}\".\n\nReason: {1}",
		"Save Project",
		"Failed to save project \"{0}\".\n\nReason: {1}",
		"Not a JFormDesigner project.",
	};


	private static final int PROPERTIES_SECTION_BASE = 0x100;

	/**
	 * Example: PROJECT_EXISTS_MESSAGE is 0x100 + 9 = 265. Then 265 >> 8 = 1 selects
	 * PROPERTIES_MESSAGES, and 265 & 0xFF = 9 selects the text about an existing project file.
	 */
	static final int PROJECT_NEW_TITLE		= PROPERTIES_SECTION_BASE +  0;
	static final int PROJECT_PROPERTIES_TITLE		= PROPERTIES_SECTION_BASE +  1;
	static final int READ_ONLY_SUFFIX		= PROPERTIES_SECTION_BASE +  2;
	static final int GENERAL_TAB			= PROPERTIES_SECTION_BASE +  3;
	static final int SOURCE_FOLDERS_TAB		= PROPERTIES_SECTION_BASE +  4;
	static final int CLASSPATH_TAB		= PROPERTIES_SECTION_BASE +  5;
	static final int LOCATION_TITLE		= PROPERTIES_SECTION_BASE +  6;
	static final int CHOOSE_FOLDER_TITLE	= PROPERTIES_SECTION_BASE +  7;
	static final int CHOOSE_FOLDER_MESSAGE		= PROPERTIES_SECTION_BASE +  8;
	static final int PROJECT_EXISTS_MESSAGE		= PROPERTIES_SECTION_BASE +  9;
	static final int OUTSIDE_PATH_MESSAGE	= PROPERTIES_SECTION_BASE +  10;
	static final int OUTSIDE_PATHS_MESSAGE	= PROPERTIES_SECTION_BASE +  11;
	static final int RESTORE_DEFAULTS_TITLE	= PROPERTIES_SECTION_BASE +  12;
	static final int RESTORE_DEFAULTS_MESSAGE	= PROPERTIES_SECTION_BASE +  13;
	static final int PROJECT_FILE_MISSING_MESSAGE	= PROPERTIES_SECTION_BASE +  14;

	private static final String[] PROPERTIES_MESSAGES =
	{
		"New Project",
		"Project Properties for {0}",
		" (read-only)",
		"General",
		"Source Folders",
		"Classpath",
		"Project Location Selection",
		"Choose Project Folder",
		"Choose a folders for the project contents.",
		"Project file \"{0}\" already exists. Please choose another name.",
		"Following path is outside of the project folder:\n{0}\n\nDo you want to use a relative path instead?\n{1}",
		"Following paths are outside of the project folder:\n{0}\n\nDo you want to use relative paths instead?\n{1}",
		"Restore Defaults",
		"Restore changes on current page to their default values.",
		"A project file is needed. Please enter its name.",
	};


	private static final int SOURCE_SECTION_BASE  = 0x200;

	static final int SOURCE_SELECTION_TITLE	= SOURCE_SECTION_BASE +  0;
	static final int CHOOSE_SOURCE_FOLDERS_TITLE	= SOURCE_SECTION_BASE +  1;
	static final int SELECT_SOURCE_FOLDERS_MESSAGE	= SOURCE_SECTION_BASE +  2;
	static final int EDIT_SOURCE_FOLDER_TITLE	= SOURCE_SECTION_BASE +  3;
	static final int CHOOSE_SOURCE_FOLDER_TITLE	= SOURCE_SECTION_BASE +  4;
	static final int SELECT_SOURCE_FOLDER_MESSAGE	= SOURCE_SECTION_BASE +  5;
	static final int PROJECT_HOME_LABEL	= SOURCE_SECTION_BASE +  6;

	private static final String[] SOURCE_FOLDER_MESSAGES =
	{
		"Source Folder Selection",
		"Choose Source Folders",
		"Select Java source folders to be added.",
		"Edit Source Folder",
		"Choose Source Folder",
		"Select new Java source folder.",
		"Project Home",
	};


	private static final int JAR_SECTION_BASE   = 0x300;

	static final int JAR_SELECTION_TITLE   = JAR_SECTION_BASE + 0;
	static final int CHOOSE_JARS_TITLE  = JAR_SECTION_BASE + 1;
	static final int SELECT_JARS_MESSAGE= JAR_SECTION_BASE + 2;
	static final int EDIT_JAR_TITLE  = JAR_SECTION_BASE + 3;
	static final int CHOOSE_JAR_TITLE= JAR_SECTION_BASE + 4;
	static final int SELECT_JAR_MESSAGE = JAR_SECTION_BASE + 5;
	static final int JAR_PROJECT_HOME_LABEL= JAR_SECTION_BASE + 6;
	/**
	 * Texts of the native library path chooser; indexes 7 to 9 are unused.
	 */
	static final int NATIVE_SELECTION_TITLE = JAR_SECTION_BASE + 10;

	/**
	 * The three null entries keep index 10 aligned with NATIVE_SELECTION_TITLE. getString returns
	 * null for keys 0x307 to 0x309.
	 */
	private static final String[] JAR_MESSAGES =
	{
		"JAR Archive or Class Folder Selection",
		"Choose JAR Archives or Class Folders",
		"Select Java JAR archives or class folders to be added.",
		"Edit JAR Archive or Class Folder",
		"Choose JAR Archive or Class Folder",
		"Select new Java JAR archive or class folder.",
		"Project Home",
		null,
		null,
		null,
		"Native Library Folder Selection",
		"Choose Native Library Folders",
		"Select folders with native libraries to be added.",
		"Edit Native Library Folder",
		"Choose Native Library Folder",
		"Select new folder with native libraries.",
	};

	/**
	 * The array order must match the section bases: index 0 for 0x000, 1 for 0x100, 2 for 0x200
	 * and 3 for 0x300.
	 */
	private static final String[][] MESSAGE_SECTIONS =
	{
		PROJECT_MESSAGES,
		PROPERTIES_MESSAGES,
		SOURCE_FOLDER_MESSAGES,
		JAR_MESSAGES,
	};

	static String getString( int key )
	{
		// A key whose section or offset lies past the arrays throws
		// ArrayIndexOutOfBoundsException. A negative key shifts to a negative section and throws
		// as well.
		return MESSAGE_SECTIONS[key >> 8][key & 0x00FF];
	}

	static String formatString( int key, Object... args )
	{
		// The key's text is the pattern. For example, formatString(LOAD_FAILED_MESSAGE, name,
		// reason) puts name in place of {0} and reason in place of {1}.
		return MessageFormat.format( getString( key ), args );
	}
}
