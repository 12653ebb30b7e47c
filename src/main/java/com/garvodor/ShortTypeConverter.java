package com.garvodor;

/**
 * Editor for "short" and "Short" types.
 */
public class ShortTypeConverter
	extends NumberPropertyEditor
{
	/**
	 * Handles both the primitive and the wrapper short type.
	 */
	public ShortTypeConverter() {
		super( Short.class, short.class );
	}
}
