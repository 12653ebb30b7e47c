package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor whose value comes from the Java code generator
 * settings of a form element.
 *
 */
final class ComponentPropertyDescriptor
	extends BasePropertyDescriptor
{
	final FormElement component;

	ComponentPropertyDescriptor( String propertyName, FormElement component )
		throws IntrospectionException
	{
		super( propertyName );
		this.component = component;
	}

	/**
	 * The default value comes from the code generator settings of the element, not from a bean property.
	 */
	@Override
	public Object getDefaultValue() {
		return JavaCodeGeneratorSettings.get( component ).getHandlerModifiers();
	}

	@Override
	public PropertyTableNode createPropertyNode(
		FormDesignerPanel cn,
		FormObject component,
		Object value )
	{
		// Here component is the parameter that shadows the field, not the field itself.
		return new BeanPropertyNode( cn, component, value, this );
	}
}
