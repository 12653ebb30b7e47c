/*
 * Declares three mode constants and one method that formats bounds text from a mode, a layout
 * manager name and a constraints mode.
 */
package com.garvodor;

public interface LayoutBounds
{
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;

	public String format( int mode, String layoutManagerName, int constraintsMode, String boundsText );
}
