package com.garvodor;

import java.beans.IntrospectionException;

class DefaultValueProperty
	extends FormObjectProperty
{
	final PaletteSupport palette;

	DefaultValueProperty( PaletteSupport palette, String name )
		throws IntrospectionException
	{
		super( name );
		this.palette = palette;
	}

	/**
	 * Always the default font, regardless of the property name or palette.
	 */
	@Override
	public Object getDefaultValue() {
		return ColorScheme.getDefaultFont();
	}
}
