/*
 * Property editor base whose createEditor builds a ParentLayoutProperty for the designer; the
 * constructor passes designer, constraints, values and descriptor to PropertyEditorBase and keeps
 * owner.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

/**
 * Property editor base that creates a {@link ParentLayoutProperty}.
 */
class ComponentPropertySetter extends PropertyEditorBase {


	final MultiComponentProperty owner;

	public ComponentPropertySetter( MultiComponentProperty owner, FormDesignerPanel designer,
			FormLayoutConstraints[] components, Object[] values, PropertyDescriptor descriptor ) {
		super( designer, components, values, descriptor );
		this.owner = owner;
	}

	@Override
	protected BeanPropertyNode createEditor() {
		return new ParentLayoutProperty( designer );
	}

}
