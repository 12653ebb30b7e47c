/*
 * Property editor for Long numbers, built on NumberPropertyEditor.
 */
package com.garvodor;

public class LongEditor
	extends NumberPropertyEditor
{
	public LongEditor() {
		super( Long.class, null );
	}
}
