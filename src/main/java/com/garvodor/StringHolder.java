package com.garvodor;

/**
 * A simple class with a modifiable String field.
 */
public class StringHolder
{
	/**
	 * Mutable so a callee can set it and the caller reads the result.
	 */
	public String value;

	public StringHolder() {
	}
}
