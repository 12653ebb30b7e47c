/*
 * Contract for a form format: it tests whether a file fits, loads it, and describes the loaded
 * result.
 */
package com.garvodor;

public interface FormSupport
{
	boolean canHandle( SourceFile file );

	String describe( ImportedFormLoader formLoader );

	ImportedFormLoader load(
		String formVersion,
		SourceFile file,
		FormElement rootElement,
		ClassLoader classLoader );
}
