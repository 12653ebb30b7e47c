/*
 * Holds lookup tables for Swing alignment and orientation constants.
 */
package com.garvodor;

import javax.swing.SwingConstants;

public class SwingConstantTables {

	SwingConstantTables() {
	}
	/**
	 * Each table is a flat array of triples: a name, its SwingConstants value, and the qualified
	 * source expression, so entry i sits at indexes 3*i, 3*i+1 and 3*i+2.
	 */
	public final static Object[] HORIZONTAL_ALIGNMENTS;
	static {
		HORIZONTAL_ALIGNMENTS = new Object[] {
			"LEFT", SwingConstants.LEFT, "SwingConstants.LEFT",
			"LEADING", SwingConstants.LEADING, "SwingConstants.LEADING",
			"RIGHT", SwingConstants.RIGHT, "SwingConstants.RIGHT",
			"TRAILING", SwingConstants.TRAILING, "SwingConstants.TRAILING",
			"CENTER", SwingConstants.CENTER, "SwingConstants.CENTER"
		};
	}


	public final static Object[] VERTICAL_ALIGNMENTS;
	static {
		// CENTER appears here and in HORIZONTAL_ALIGNMENTS with the same constant value.
		VERTICAL_ALIGNMENTS = new Object[] {
			"TOP", SwingConstants.TOP, "SwingConstants.TOP",
			"CENTER", SwingConstants.CENTER, "SwingConstants.CENTER",
			"BOTTOM", SwingConstants.BOTTOM, "SwingConstants.BOTTOM"
		};
	}


	public final static Object[] ORIENTATIONS;
	static {
		ORIENTATIONS = new Object[] {
			"HORIZONTAL", SwingConstants.HORIZONTAL, "SwingConstants.HORIZONTAL",
			"VERTICAL", SwingConstants.VERTICAL, "SwingConstants.VERTICAL"
		};
	}


	public final static Object[] SIDE_ALIGNMENTS;
	static {
		// Combines the left and right values with the top and bottom values in one table.
		SIDE_ALIGNMENTS = new Object[] {
			"LEFT", SwingConstants.LEFT, "SwingConstants.LEFT",
			"RIGHT", SwingConstants.RIGHT, "SwingConstants.RIGHT",
			"TOP", SwingConstants.TOP, "SwingConstants.TOP",
			"BOTTOM", SwingConstants.BOTTOM, "SwingConstants.BOTTOM"
		};
	}


	/**
	 * Fully qualified name of the class whose short name prefixes the third element of each
	 * triple.
	 */
	final static String SWING_CONSTANTS_CLASS = "javax.swing.SwingConstants";
}
