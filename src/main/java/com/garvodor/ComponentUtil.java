package com.garvodor;

import java.text.MessageFormat;

/**
 * String table of the component popup menu entries. Keys pack the row into the high byte and the
 * index into the low byte; a menu row holds text, tool tip, key stroke, icon and disabled icon.
 */
class ComponentUtil {

	static final int setLayoutBase = 0;
	static final int addEventHandlerBase = 512;
	static final int gotoEventHandlerBase = 1280;
	static final int changeOrderBase = 2816;
	/** {0} is the name of the container's layout. */
	static final int changeOrderFormat = changeOrderBase + 6;
	static final int editContainerBase = 3072;

	private static final String[] setLayoutStrings = {
		"Set &Layout",
		"Change the layout manager of the selected containers",
		null,
		null,
		null,
	};

	private static final String[] addEventHandlerStrings = {
		"Add Event &Handler",
		"Add an event handler to the selected components",
		null,
		null,
		null,
	};

	private static final String[] gotoEventHandlerStrings = {
		"&Go to Event Handler",
		"Create the event handler method in the Java source of the form",
		null,
		null,
		null,
	};

	private static final String[] changeOrderStrings = {
		"Change &Order",
		"Move the selected components within their container",
		null,
		null,
		null,
		null,
		"Change Order in {0}",
	};

	private static final String[] editContainerStrings = {
		"&Edit Container",
		"Edit the components of the selected container in place",
		null,
		null,
		null,
	};

	private static final String[][] stringTable = {
		setLayoutStrings,			// 0
		null,						// 1
		addEventHandlerStrings,		// 2
		null,						// 3
		null,						// 4
		gotoEventHandlerStrings,	// 5
		null,						// 6
		null,						// 7
		null,						// 8
		null,						// 9
		null,						// 10
		changeOrderStrings,			// 11
		editContainerStrings,		// 12
	};

	static String getString( int stringIndex ) {
		return stringTable[ stringIndex >> 8 ][ stringIndex & 0xff ];
	}

	static String getFormattedString( int stringIndex, Object... arguments ) {
		return MessageFormat.format( getString( stringIndex ), arguments );
	}

	/** Configures the action from slots 0 to 4 of the row. */
	static void addMenuEntry( SharedAction action, int stringIndex ) {
		action.configure(
			getString( stringIndex ), getString( stringIndex + 1 ),
			getString( stringIndex + 2 ), getString( stringIndex + 3 ),
			getString( stringIndex + 4 ) );
	}
}
