package com.garvodor;

/**
 * Property editor for Double values.
 */
public class DoubleEditor
	extends NumberPropertyEditor
{
	public DoubleEditor() {
		// Fixes the number type of this editor to Double.
		super( Double.class, null );
	}
}
