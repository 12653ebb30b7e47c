package com.garvodor;

public interface ClassLoaderListener {

	/**
	 * Tells whether the given class is excluded from the project class loaders.
	 */
	public boolean isExcluded( String className );

	public void notifyLoaded( ClassLoader loader, String className );
}
