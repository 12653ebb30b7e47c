package com.garvodor;

/**
 * Property editor for <code>Short</code> class.
 */
public class ShortEditor
	extends NumberPropertyEditor
{
	public ShortEditor() {
		super( Short.class, null );
	}
}
