package com.garvodor;

/**
 * Provides a primary and a secondary object.
 */
public interface ComponentSource
{
	/**
	 * Both objects are untyped; callers must know what they receive.
	 */
	Object getPrimary();

	Object getSecondary();
}
