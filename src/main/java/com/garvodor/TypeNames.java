package com.garvodor;

/**
 * Class names as the class file format writes them.
 */
class TypeNames
{
	/**
	 * The internal name of a class, e.g. "java/lang/String".
	 */
	static String internalName( Class<?> cls ) {
		return cls.getName().replace( '.', '/' );
	}
}
