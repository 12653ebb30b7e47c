package com.garvodor;

/**
 * Class loader that delegates to the given parent class loader.
 */
class ParentClassLoader
	extends ClassLoader
{
	/**
	 * Loads go to the parent first, since nothing here overrides class lookup.
	 */
	ParentClassLoader( ClassLoader parent ) {
		super( parent );
	}
}
