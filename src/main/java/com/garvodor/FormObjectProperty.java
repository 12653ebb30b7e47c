/*
 * Builds each property node as a ClientPropertyValueAction on the designer's model; the form
 * object and value passed in are not used.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * A property that uses a {@link ClientPropertyValueAction} as editor.
 */
class FormObjectProperty
	extends BasePropertyDescriptor
{
	FormObjectProperty( String propertyName )
		throws IntrospectionException
	{
		super( propertyName );
	}

	@Override
	public PropertyTableNode createPropertyNode( FormDesignerPanel designerPanel, FormObject formObject, Object value ) {
		return new ClientPropertyValueAction( designerPanel.getDesignerModel(), this );
	}
}
