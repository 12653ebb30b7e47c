package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property whose default value is the enabled state of the
 * owner's code generator settings.
 */
final class EnabledProperty
	extends BasePropertyDescriptor
{
	final FormElement owner;

	EnabledProperty( String enabledProperty, FormElement owner )
		throws IntrospectionException
	{
		super( enabledProperty );
		this.owner = owner;
	}

	/**
	 * Looked up on every call, so it follows later changes to the owner's settings.
	 */
	@Override
	public Object getDefaultValue() {
		return JavaCodeGeneratorSettings.get( owner ).isEnabled();
	}
}
