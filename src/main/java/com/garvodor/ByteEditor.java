package com.garvodor;

/**
 * Property editor for <code>Byte</code> class.
 */
public class ByteEditor
	extends NumberPropertyEditor
{
	public ByteEditor()
	{
		// Configures the number editor for Byte values, with no second setting.
		super( Byte.class, null );
	}
}
