package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Tells form event listeners that components are about to leave their parent (deleted or moved
 * to another container); sent while they still have the old parent.
 */
public class ComponentOperation
{
	private final FormComponent[] components;

	private ComponentOperation( FormComponent[] components ) {
		this.components = components;
	}

	public static ComponentOperation ofComponent( FormComponent component ) {
		return new ComponentOperation( new FormComponent[] { component } );
	}

	public static ComponentOperation ofComponents( FormComponent[] components ) {
		return new ComponentOperation( components.clone() );
	}

	public FormComponent[] getComponents() {
		return components.clone();
	}
}
