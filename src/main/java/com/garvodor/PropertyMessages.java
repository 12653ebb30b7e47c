package com.garvodor;

/**
 * String table of the form's own properties (shown for the form root).
 */
class PropertyMessages {
	static final int FORMAT_NAME = 0;
	static final int FORMAT_DESCRIPTION = 1;
	static final int SET_COMPONENT_NAMES_NAME = 10;
	static final int SET_COMPONENT_NAMES_DESCRIPTION = 11;

	private static final String[] formStrings = {
		/* 0*/ "Form file format",
		/* 1*/ "File format the form is saved in: JFDML (text) or XML.",
		/* 2*/ null,
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
		/* 6*/ null,
		/* 7*/ null,
		/* 8*/ null,
		/* 9*/ null,
		/*10*/ "Set Component Names",
		/*11*/ "Whether the generated code gives each component its name (Component.setName).",
	};

	private static final String[][] stringTable = {
		formStrings,
	};

	/** The high bits choose the row and the low 8 bits the entry. */
	static String get( int key ) {
		return stringTable[key >> 8][key & 0xff];
	}
}
