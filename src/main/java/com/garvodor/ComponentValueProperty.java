package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor of the "this." prefix for member variables; its default comes from the
 * code generator settings of the form element.
 */
final class ComponentValueProperty
	extends BasePropertyDescriptor
{
	final FormElement element;

	ComponentValueProperty( String propertyName, FormElement element )
		throws IntrospectionException
	{
		super( propertyName );
		this.element = element;
	}

	@Override
	public Object getDefaultValue() {
		return JavaCodeGeneratorSettings.get( element ).isMemberVariableThis();
	}
}
