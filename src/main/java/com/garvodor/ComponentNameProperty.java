/*
 * Bean property node for the component property "name" whose default value is the current name of
 * the component behind a FormAuxiliaryProperties object. For any other form object it reports no
 * default (null).
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Property for component property "name"; the default value is the component's name.
 */
class ComponentNameProperty
	extends BeanPropertyNode
{
	public ComponentNameProperty( FormDesignerPanel designer,  FormObject formObject, Object target, PropertyDescriptor descriptor ) {
		super( designer, formObject, target, descriptor );
	}

	@Override
	public Object getDefaultValue() {
		FormObject formObject = getFormObject();
		if( !(formObject instanceof FormAuxiliaryProperties) )
			return null;
		return ((FormAuxiliaryProperties)formObject).getComponent().getName();
	}
}
