package com.garvodor;

/**
 * Property editor for <code>int</code>.
 */
public class IntegerTypeMapping
	extends NumberPropertyEditor
{
	public IntegerTypeMapping() {
		super( Integer.class, Integer.TYPE );
	}
}
