/*
 * Describes the binding initialization property, whose default value is taken from the binding
 * settings of the element given at construction.
 */
package com.garvodor;

import java.beans.IntrospectionException;

/**
 * A property descriptor for the binding initialization property.
 *
 */
final class BindingInitDescriptor
	extends BasePropertyDescriptor
{
	final FormElement source;

	BindingInitDescriptor( String propertyName, FormElement source )
		throws IntrospectionException {
		super( propertyName );

		this.source = source;
	}

	@Override
	public Object getDefaultValue() {
		// The settings are looked up on every call, so the default follows the current setting for
		// source rather than a value captured at construction.
		BindingSettings bs = BindingSettings.getInstance( source );
		return bs.getUseBindingInitMethod();
	}
}
