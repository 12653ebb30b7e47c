package com.garvodor;

import java.beans.IntrospectionException;

import com.garvodor.model.FormObject;

/**
 * Property descriptor of the variable getter option; its edit action is a DefaultGetterProperty
 * bound to this descriptor.
 */
final class GetterProperty
	extends BasePropertyDescriptor
{
	GetterProperty( String name )
		throws IntrospectionException
	{
		super( name );
	}

	@Override
	public PropertyTableNode createPropertyNode( FormDesignerPanel designer,
		FormObject object, Object newValue )
	{
		return new DefaultGetterProperty( designer, object, newValue, this );
	}
}
