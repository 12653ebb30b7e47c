package com.garvodor;

/**
 * Filter that allows or rejects components.
 */
public interface ComponentFilter {
	/**
	 * Returns whether the given component is accepted/allowed.
	 *
	 * @param comp the component to check
	 * @return {@code true} if component is accepted/allowed,
	 * {@code false} otherwise
	 */
	boolean accepts( FormDesignerModel comp );
}
