package com.garvodor;

import java.beans.IntrospectionException;

class DefaultValueProperty
	extends FormObjectProperty
{
	final ButtonGroups palette;

	DefaultValueProperty( ButtonGroups palette, String name )
		throws IntrospectionException
	{
		super( name );
		this.palette = palette;
	}

	/**
	 * The file format the designer's preferences give new forms ("JFDML" or "XML").
	 */
	@Override
	public Object getDefaultValue() {
		return ColorScheme.getFormat();
	}
}
