package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The client properties node for several selected components: its children set a client
 * property on all of them.
 */
class MultiClientPropertiesNode
	extends ClientPropertiesNode
{
	private final FormDesignerPanel designer;
	private final FormComponent[] components;

	/**
	 * components must not be empty; the first backs the single-component behavior.
	 */
	MultiClientPropertiesNode( FormDesignerPanel designer, FormComponent[] components, PropertyEntry[] entries ) {
		super( designer, components[0], entries );
		this.designer = designer;
		this.components = components;
	}

	@Override
	protected PropertyTableNode createChild( PropertyEntry reference ) {
		return new MultiClientProperty( designer, components, reference );
	}
}
