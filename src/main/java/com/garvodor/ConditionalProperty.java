package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Property that is disabled with a message if both its own value
 * and the value of the derived property are <code>true</code>.
 */
class ConditionalProperty
	extends BeanPropertyNode
{
	final DerivedProperty owner;
	
	ConditionalProperty( DerivedProperty owner,
	                     FormDesignerPanel formEditor,
	                     FormObject component,
	                     Object owningComponent,
	                     PropertyDescriptor basic )
	{
		super( formEditor, component, owningComponent, basic );
		this.owner = owner;
	}

	@Override
	public String getHelpText() {
		// if value is true and derived is true
		if( Boolean.TRUE.equals( getValue() ) ) {
			// Only evaluated when this property's value is TRUE. A fresh node is built from the
			// current value to read the derived value, and a null result leaves the property
			// enabled.
			Object derivedValue = owner.parent.createPropertyNode( getDesigner(), getFormObject(), getCurrentValue() ).getValue();
			if( Boolean.TRUE.equals( derivedValue ) )
				return MessageCatalog.getString( MessageCatalog.IGNORED_LOCAL_VARIABLE_DEFAULT );
		}
		return null;
	}
}
