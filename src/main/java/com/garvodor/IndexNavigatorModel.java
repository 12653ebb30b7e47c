package com.garvodor;

public interface IndexNavigatorModel {

	/**
	 * The first index that can be selected.
	 */
	int getFirstIndex();

	/**
	 * The number of indices that can be selected.
	 */
	int getIndexCount();

	/**
	 * Steps to the previous index (the previous button).
	 */
	void previous();

	/**
	 * Steps to the next index (the next button).
	 */
	void next();

	/**
	 * Applies the changes; false if they were not applied.
	 */
	boolean apply();

	/**
	 * Whether previous and next are swapped (e.g. in a right-to-left grid).
	 */
	boolean isReversed();
}
