package com.garvodor;

import java.text.MessageFormat;

/**
 * String table of the properties view: property names, property errors and node actions.
 * A key's high byte selects the row, its low byte the slot within the row.
 */
class PropertiesViewStrings {

	/** Value of the events node when several components are selected. */
	private static final String[] eventsNodeStrings = {
		"(multiple components)",
	};

	private static final String[] propertyErrorStrings = {
		"Failed to get value of property \"{0}\".",
		"Failed to get value of field \"{0}\".",
	};

	private static final String[] nameStrings = {
		"Name",
		"Rename Component",
	};

	private static final String[] classStrings = {
		"Class",
	};

	private static final String[] constraintsStrings = {
		"Constraints",
	};

	private static final String[] groupStrings = {
		"Group Members",
	};

	/** Slots 10 to 14 and 15 to 19 are laid out for applyLabels. */
	private static final String[] eventActionStrings = {
		null, null, null, null, null, null, null, null, null, null,
		"&Edit Event Handler...",
		"Edits the event handler of the component",
		null,
		null,
		null,
		"&Remove Event Handler",
		"Removes the event handler from the component",
		null,
		null,
		null,
	};

	/** Slots 0 to 4 are laid out for applyLabels. */
	private static final String[] messageActionStrings = {
		"&Externalize String",
		"Moves the text of the property into the resource bundle",
		null,
		"com/garvodor/designer/resources/actions/externalize.png",
		null,
	};

	private static final String[][] stringTable = {
		eventsNodeStrings,
		propertyErrorStrings,
		nameStrings,
		classStrings,
		null,
		constraintsStrings,
		null,
		groupStrings,
		eventActionStrings,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		messageActionStrings,
	};

	/**
	 * A null slot returns null.
	 */
	static String getString( int stringIndex ) {
		return stringTable[ stringIndex >> 8 ][ stringIndex & 0xff ];
	}

	static String formatString( int stringIndex, Object... arguments ) {
		return MessageFormat.format( getString( stringIndex ), arguments );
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
