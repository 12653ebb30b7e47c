package com.garvodor;

/**
 * Property editor for <code>byte</code>.
 */
public class ByteTypeMapping
	extends NumberPropertyEditor
{
	public ByteTypeMapping() {
		super( Byte.class, Byte.TYPE );
	}
}
