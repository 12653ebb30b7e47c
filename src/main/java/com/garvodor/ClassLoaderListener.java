package com.garvodor;

public interface ClassLoaderListener {

	/**
	 * Tells whether this listener is interested in the given class name.
	 */
	public boolean accepts( String className );

	public void classLoaded( ClassLoader loader, String className );
}
