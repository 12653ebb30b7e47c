package com.garvodor;

/**
 * A simple class with a modifiable boolean field.
 */
public class BooleanHolder
{
	/**
	 * Mutable so a callee can set it and the caller reads the result.
	 */
	public boolean value;

	public BooleanHolder() {
	}

	public BooleanHolder( boolean value ) {
		this.value = value;
	}
}
