/*
 * Holds classpath paths of cursor image resources: one base directory, the cursor sheet at normal,
 * 1.5x and 2x scale, and a separate black-and-white sheet.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Image resources used for cursors.
 */
@Images
public class CursorImages {
	public static final String	CURSORS_DIR			= "com/garvodor/designer/resources/cursors/";

	public static final String	CURSORS_PNG			= CURSORS_DIR + "cursors.png";
	public static final String	CURSORS_PNG_1_5X	= CURSORS_DIR + "cursors@1.5x.png";
	public static final String	CURSORS_PNG_2X		= CURSORS_DIR + "cursors@2x.png";

	public static final String	CURSORS_BW_PNG		= CURSORS_DIR + "cursors_bw.png";
}
