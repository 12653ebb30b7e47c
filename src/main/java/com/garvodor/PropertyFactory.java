/*
 * Builds a bean property node for a component whose default value is not stored but worked out on
 * each getDefaultValue call from the root of the form model that holds the component and from the
 * designer's project.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Descriptor of a component's variable modifiers: the default is the form's default variable
 * modifiers (see CodeGenProperties.getDefaultVariableModifiers).
 */
class PropertyFactory
	extends BasePropertyDescriptor
{
	PropertyFactory( String propertyName )
		throws IntrospectionException
	{
		super( propertyName );
	}

	@Override
	public PropertyTableNode createPropertyNode( FormDesignerPanel context, FormObject component, Object value ) {
		return new BeanPropertyNode( context, component, value, this ) {
			@Override
			public Object getDefaultValue() {
				// A component that belongs to no form model has no default, so null is returned.
				FormModel model = CodeGenProperties.getModelOf( getFormObject() );
				return (model != null)
					? CodeGenProperties.getDefaultVariableModifiers( model.getRoot(), getDesigner().getProject() )
					: null;
			}
		};
	}
}
