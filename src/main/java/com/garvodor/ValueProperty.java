package com.garvodor;

import java.beans.IntrospectionException;

/**
 * A property whose value is obtained from a {@link FormElement}.
 */
final class ValueProperty
	extends BasePropertyDescriptor
{
	final FormElement descriptor;

	ValueProperty( String propertyName, FormElement descriptor )
		throws IntrospectionException
	{
		super( propertyName );
		this.descriptor = descriptor;
	}

	@Override
	public Object getDefaultValue() {
		// Recomputed from the form element on each call, not stored.
		return ValueUtils.getBundleGetterFormat( descriptor );
	}
}
