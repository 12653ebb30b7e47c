package com.garvodor;

import java.lang.invoke.MethodHandles;

/**
 * Defines generated classes in the package of a lookup class.
 */
class ClassDefiner
{
	/**
	 * Returns {@code null} if the class cannot be defined.
	 */
	@SuppressWarnings( "unchecked" )
	static <T> Class<T> defineClass( MethodHandles.Lookup lookup, byte[] bytes ) {
		try {
			return (Class<T>) lookup.defineClass( bytes );
		} catch( IllegalAccessException | LinkageError ex ) {
			return null;
		}
	}
}
