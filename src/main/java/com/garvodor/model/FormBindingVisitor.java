package com.garvodor.model;

/**
 * Visits the bindings of a form.
 */
@FunctionalInterface
public interface FormBindingVisitor
{
	/**
	 * Returns false to stop visiting.
	 */
	boolean visit( FormBinding binding );
}
