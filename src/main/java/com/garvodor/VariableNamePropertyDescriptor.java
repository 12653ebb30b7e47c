package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor of the variable name; its edit action is a ComponentNameProperty, whose
 * default value is the component's name.
 */
final class VariableNamePropertyDescriptor
	extends BasePropertyDescriptor
{
	VariableNamePropertyDescriptor( String name )
		throws IntrospectionException
	{
		super( name );
	}

	@Override
	public PropertyTableNode createPropertyNode( FormDesignerPanel designer,
		FormObject object, Object newValue )
	{
		return new ComponentNameProperty( designer, object, newValue, this );
	}
}
