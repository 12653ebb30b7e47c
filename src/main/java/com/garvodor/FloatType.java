/*
 * Property editor that handles Float values through the NumberPropertyEditor base.
 */
package com.garvodor;

public class FloatType
	extends NumberPropertyEditor
{
	public FloatType()
	{ 
		super( Float.class, null );
	}
}
