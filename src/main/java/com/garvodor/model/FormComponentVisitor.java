package com.garvodor.model;

/**
 * Visits the components of a form.
 */
@FunctionalInterface
public interface FormComponentVisitor
{
	/**
	 * Returns false to stop visiting.
	 */
	boolean visit( FormComponent component );
}
