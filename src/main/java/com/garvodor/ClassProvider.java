package com.garvodor;

/**
 * A value provider that creates {@link java.lang.Class} objects.
 */
public
interface ClassProvider
{
	/**
	 * Creates a class object.
	 *
	 * @throws ClassNotFoundException  if the class cannot be found
	 */
	Class<?> createValue( ) throws ClassNotFoundException;
}
