package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Node of a DerivedProperty (the form's "create getter methods" default): it warns when getters
 * are requested while the property it derives from (local variables) is on too.
 */
class DerivedNode
	extends ComponentPropertyDescriptor3
{
	final DerivedProperty property;

	DerivedNode( DerivedProperty property, FormDesignerPanel designer, FormObject formObject,
		Object value, PropertyDescriptor descriptor )
	{
		super( designer, formObject, value, descriptor );
		this.property = property;
	}

	public String getWarning() {
		if( Boolean.TRUE.equals( getValue() ) &&
			Boolean.TRUE.equals( property.parent.createEditAction(
				getDesigner(), getFormObject(), getCurrentValue() ).getValue() ) )
			return MessageCatalog.getString( 1537 );
		return null;
	}
}
