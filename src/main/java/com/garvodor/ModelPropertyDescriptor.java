package com.garvodor;

import java.beans.IntrospectionException;

// Property descriptor whose value is computed from a form element.
final class ModelPropertyDescriptor
	extends BasePropertyDescriptor
{
	final FormElement model;

	ModelPropertyDescriptor( String name, FormElement model ) throws IntrospectionException {
		super( name );

		this.model = model;
	}

	@Override
	public Object getDefaultValue() {
		// Computed anew on each call from the element's settings, not cached here.
		return I18nCodeGeneratorSettings.getInstance( model ).isInitMethod();
	}
}
