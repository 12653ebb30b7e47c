package com.garvodor;

/**
 * Interface for visitors.
 */
public interface FormElementVisitor {
	/**
	 * Called for each visited element.
	 * @param fig The visited element
	 */
	boolean visit( Figure fig );
}
