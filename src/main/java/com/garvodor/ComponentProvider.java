package com.garvodor;

/**
 * Provides child entries.
 */
public interface ComponentProvider {

	/**
	 * Returns the children.
	 */
	public StyleRun[] getChildren();
}
