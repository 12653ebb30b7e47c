/*
 * A number property editor bound to the `Integer` type.
 */
package com.garvodor;

public class IntegerValueType
	extends NumberPropertyEditor
{
	public IntegerValueType() {
		super( Integer.class, null );
	}
}
