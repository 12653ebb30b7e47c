package com.garvodor;

/**
 * Defines a method that formats a value.
 */
public interface ValueFormatter {
	/**
	 * Formats the given value and returns it as string.
	 *
	 * @param value the value to be formatted as string
	 * @return the string representation of the given value
	 */
	String format( Object value );
}
