/*
 * Groups the inputs of one binding operation; only binding is not final and is filled in after
 * construction.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

public class BindingContext
{
	final NameType owner;
	final FormModel model;
	final FormComponent component;
	final FormEvent event;
	final String name;
	final Object value;

	FormBinding binding;

BindingContext( NameType owner, FormModel model, FormComponent component,
				FormEvent event, String name, Object value )
{
	this.owner = owner;
	this.model = model;
	this.component = component;
	this.event = event;
	this.name = name;
	this.value = value;
}

FormModel getModel() {
	// Takes the first model found: the explicit one, then the component's, else the event
	// component's. At least one of model, component or event must be non-null.
	return (model != null) ? model :
		(component != null) ? component.getModel() :
		event.getComponent().getModel();
}
}
