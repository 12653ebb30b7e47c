package com.garvodor;

import com.garvodor.model.FormObject;

class ComponentBindingCell
	extends DefaultComponentContext
{
	final PropertyCellEditor outer;

	ComponentBindingCell( PropertyCellEditor outer,
						  FormElement component,
						  FormDesignerPanel designer,
						  FormObject formObject,
						  Object object,
						  String method,
						  boolean emptyValue,
						  boolean exClass )
	{
		super( component, designer, formObject, object, method, emptyValue, exClass );
		this.outer = outer;
	}

	@Override
	public Object getDefaultValue() {
		// Reads the editor's property node at call time and returns null when it is not a
		// BeanPropertyNode.
		if( !(outer.propertyNode instanceof BeanPropertyNode) )
			return null;
		return ((BeanPropertyNode)outer.propertyNode).getDefaultValue();
	}
}
