package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor whose default value is the variable modifiers of the Java code
 * generator settings of a form element.
 */
final class ComponentValueDescriptor
	extends BasePropertyDescriptor
{
	final FormElement owner;

	ComponentValueDescriptor( String propertyName, FormElement owner )
		throws IntrospectionException
	{
		super( propertyName );
		this.owner = owner;
	}

	/**
	 * Looked up on every call, so it follows later changes to the owner's settings.
	 */
	@Override
	public Object getDefaultValue() {
		return JavaCodeGeneratorSettings.get( owner ).getVariableModifiers();
	}
}
