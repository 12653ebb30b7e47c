package com.garvodor;

import java.awt.Toolkit;

/**
 * Reads desktop properties of the AWT toolkit.
 */
class PropertyUtils
{
	/**
	 * Returns the integer desktop property, or the default if it is not set (or not a number).
	 */
	static int getInt( String name, int defaultValue ) {
		Object value = Toolkit.getDefaultToolkit().getDesktopProperty( name );
		return (value instanceof Integer) ? (Integer) value : defaultValue;
	}
}
