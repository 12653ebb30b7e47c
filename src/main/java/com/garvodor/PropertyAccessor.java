package com.garvodor;

/**
 * Gets and sets a value on an object.
 */
public interface PropertyAccessor
{
	/**
	 * Reads the value from the given object.
	 */
	Object getValue( VolatileImagePanel accessible );
	/**
	 * Writes the value to the given object.
	 */
	void setValue( VolatileImagePanel accessible, Object value );
}
