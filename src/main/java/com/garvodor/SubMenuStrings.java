/*
 * Looks up menu texts by an int code whose high bits pick a table of STRING_TABLES and whose low 8
 * bits pick the entry in it; each GROUP constant is its group number times 256, the first entry of
 * that table.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings for designer actions, grouped in tables of 256 codes each.
 */
class SubMenuStrings
{
	static final int GROUP_0 = 0;
	static final int GROUP_1 = 1 * 256;
	static final int GROUP_2 = 2 * 256;
	static final int GROUP_3 = 3 * 256;
	static final int GROUP_4 = 4 * 256;
	static final int GROUP_5 = 5 * 256;
	static final int GROUP_11_BASE = 11 * 256;

	private static final String[] SET_LAYOUT_MANAGER_STRINGS =
	{
		"Set Layout Manager",
		null,
		null,
		null,
		null,
		null,
	};

	private static final String[] ADD_EVENT_HANDLER_STRINGS =
	{
		"Add Event Handler",
		null,
		null,
		null,
		null,
		null,
	};

	static final int GROUP_3_ITEM_6 = GROUP_3 + 6;

	private static final String[] SET_LABEL_FOR_STRINGS =
	{
		"Set labelFor",
		null,
		null,
		null,
		null,
		null,
		"(none)",
	};

	private static final String[] DESIGN_CONTAINER_STRINGS =
	{
		"Design Container",
		null,
		null,
		null,
		null,
	};

	private static final String[] GO_TO_METHOD_STRINGS =
	{
		"Go to Method",
		null,
		null,
		null,
		null,
		null,
	};

	static final int GROUP_11_ITEM_6 = GROUP_11_BASE + 6;

	private static final String[] NEST_IN_CONTAINER_STRINGS =
	{
		"Nest in Container",
		null,
		null,
		null,
		null,
		null,
		"Nest in {0}",
	};

	/**
	 * Indexed by group number, so positions must match the GROUP constants; GROUP_3_ITEM_6 = 774
	 * gives table 3, entry 6, "(none)".
	 */
	private static final String[][] STRING_TABLES =
	{
		SET_LAYOUT_MANAGER_STRINGS,
		null,
		ADD_EVENT_HANDLER_STRINGS,
		SET_LABEL_FOR_STRINGS,
		DESIGN_CONTAINER_STRINGS,
		GO_TO_METHOD_STRINGS,
		null, null, null, null, null,
		NEST_IN_CONTAINER_STRINGS,
	};

	static String getText( final int code ) {
		return STRING_TABLES[code >> 8][code & 0xff];
	}

	/**
	 * Fills MessageFormat placeholders, e.g. GROUP_11_ITEM_6 with "JPanel" gives "Nest in JPanel".
	 */
	static String formatText( final int code, final Object... arguments ) {
		return MessageFormat.format( getText( code ), arguments );
	}

	/**
	 * Reads five consecutive entries starting at code, so the table used needs entries code to
	 * code + 4.
	 */
	static void addMenuItems( final SharedAction desc, final int code ) {
		desc.configure( getText( code ), getText( code + 1 ), getText( code + 2 ),
			getText( code + 3 ), getText( code + 4 ) );
	}
}
