package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class FormPropertyNode
	extends PropertyEditorBase
{
	final MultiSelectionProperty owner;

	public FormPropertyNode( MultiSelectionProperty owner,
			FormDesignerPanel designer, FormObject[] multiSelection, Object[] pds,
			PropertyDescriptor item )
	{
		super( designer, multiSelection, pds, item );
		this.owner = owner;
	}

	@Override
	protected BeanPropertyNode createEditor() {
		// Each call creates a new editor model bound to the designer that was passed to the base
		// constructor. Its bean is the container view; the values are those of its layout manager
		// (of the model or the controller's defaults for a property the layout manager has no reader of).
		return new BeanPropertyNode( designer ) {
			@Override
			public Object getCurrentValue() {
				LayoutContainer view = (LayoutContainer) super.getCurrentValue();
				LayoutAdapter layout = (view != null) ? view.getLayout() : null;
				return (layout != null && hasReader()) ? layout.getComponent() : null;
			}
		};
	}
}
