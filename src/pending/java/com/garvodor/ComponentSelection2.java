package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * DropRequest with a set of dropped components.
 */
class ComponentSelection2 extends DropRequest {
	final FormComponent[] components;
	ComponentSelection2(DropRequest request, FormComponent[] components) {
		// Copies container, index and constraints from the request. The components array is stored
		// as given.
		super(request.getContainer(), request.getIndex(), request.getConstraints());
		this.components = components;
	}
}
