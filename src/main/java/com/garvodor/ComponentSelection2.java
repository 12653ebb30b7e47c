package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * LayoutLocation with a set of dropped components.
 */
class ComponentSelection2 extends LayoutLocation {
	final FormComponent[] components;
	ComponentSelection2(LayoutLocation request, FormComponent[] components) {
		// Copies location, flags and constraints from the request. The components array is stored
		// as given.
		super(request.getLocation(), request.getFlags(), request.getConstraints());
		this.components = components;
	}
}
