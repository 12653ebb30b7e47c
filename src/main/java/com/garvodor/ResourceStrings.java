package com.garvodor;

import java.text.MessageFormat;

/**
 * String table of the application window and its dialogs. A key's high byte selects the row,
 * its low byte the slot within the row.
 */
public class ResourceStrings {

	/** Slots 1 and 2: the launcher's Java version check (min version, java.version, VM name, VM version, VM info, max version). */
	private static final String[] applicationStrings = {
		"Form Designer",
		"Form Designer requires Java {0} or later.\n\nThis Java runtime is version {1}\n({2} {3}, {4}).",
		"Form Designer runs on Java versions before {5}.\n\nThis Java runtime is version {1}\n({2} {3}, {4}).",
	};

	private static final String[] windowStrings = {
		"Form Designer",
		"&File",
		"&Edit",
		"&View",
		"F&orm",
		null,
		"&Window",
		"&Help",
		null,
		null,
		"(no project)",
	};

	/**
	 * Slot 0 is the title of the open error; slots 1 to 7 the Java code generation and slots 10 to 16
	 * the save messages of FormTab; slots 20 and 21 are title and message of the import error.
	 */
	private static final String[] openFormStrings = {
		"Open Form",
		"Failed to generate Java code for form \"{0}\".\n\n{1}",
		"Form \"{0}\" was saved, but its Java code could not be generated.\n\n{1}",
		"Generate Java Code",
		null,
		"Save the form before generating its Java code.",
		"Cannot generate Java code for form \"{0}\": Java file \"{1}\" is read-only.",
		"Form \"{0}\" was saved, but Java file \"{1}\" is read-only and was not updated.",
		null, null,
		"Save Form",
		"Save Form As",
		"\"{0}\" is not a valid Java class name.",
		"Form file \"{0}\" is read-only.",
		"Failed to save form \"{0}\".\n\nTake a look at the Error Log for details.",
		"Failed to save form \"{0}\".\n\n{1}",
		"Failed to save the resource bundles of the form.\n\nTake a look at the Error Log for details.",
		null, null, null,
		"Import Form",
		"Failed to import form \"{0}\".\n\n{1}",
	};

	/** File name suffix of projects (see FileDropListener). */
	private static final String[] projectFileStrings = {
		".jfdproj", //NON-NLS
	};

	/** File name suffix of forms (see FileDropListener). */
	private static final String[] formFileStrings = {
		".jfd", //NON-NLS
	};

	/** Hidden texts of the command-line licence check, kept empty. */
	private static final String[] licenseStrings = {
		"",
		"",
	};

	/** Slots 5 to 9 are laid out for applyLabels. */
	private static final String[] eventPopupStrings = {
		null,
		"Events",
		"No events available for {0}.",
		null,
		null,
		"Add &Event Handler",
		"Add an event handler to the component",
		null,
		null,
		null,
	};

	private static final String[] bindingDialogStrings = {
		"New Binding",
		"Edit Binding",
		"Binding name ''{0}'' is already in use.",
		null,
		null,
		"read-write",
		"read",
		"read once",
		null,
		null,
		"while typing",
		"on focus lost",
		"on action or focus lost",
	};

	private static final String[] updateStrategyStrings = {
		null, null, null, null, null,
		"Keeps source and target in sync in both directions.",
		"Updates the target whenever the source changes.",
		"Reads the source once into the target.",
	};

	private static final String[][] stringTable = {
		applicationStrings,
		windowStrings,
		openFormStrings,
		projectFileStrings,
		formFileStrings,
		licenseStrings,
		null,
		null,
		eventPopupStrings,
		null,
		bindingDialogStrings,
		null,
		null,
		null,
		updateStrategyStrings,
	};

	/**
	 * A null slot returns null.
	 */
	public static String getString( int stringIndex ) {
		return stringTable[ stringIndex >> 8 ][ stringIndex & 0xff ];
	}

	public static String getFormattedString( int stringIndex, Object... arguments ) {
		return MessageFormat.format( getString( stringIndex ), arguments );
	}

	/**
	 * Returns a hidden entry as it is stored; an empty entry gives an empty text.
	 */
	public static String getDecodedString( int stringIndex ) {
		return getString( stringIndex );
	}

	/**
	 * Hands slots 0 to 4 from the given key on to configure.
	 */
	static void applyLabels( SharedAction action, int stringIndex ) {
		action.configure(
			getString( stringIndex ), getString( stringIndex + 1 ),
			getString( stringIndex + 2 ), getString( stringIndex + 3 ),
			getString( stringIndex + 4 ) );
	}
}
