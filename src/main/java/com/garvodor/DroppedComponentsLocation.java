package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * LayoutLocation with a set of dropped components.
 */
class DroppedComponentsLocation extends LayoutLocation {
	final FormComponent[] components;
	DroppedComponentsLocation(LayoutLocation request, FormComponent[] components) {
		// Copies location, flags and constraints from the request. The components array is stored
		// as given.
		super(request.getLocation(), request.getFlags(), request.getConstraints());
		this.components = components;
	}
}
