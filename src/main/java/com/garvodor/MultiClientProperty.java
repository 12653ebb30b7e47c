/*
 * Presents one property of several selected components as a single property-sheet entry. The first
 * component backs the inherited node, hasCommonValue compares every component's value with the
 * first one's, and each write goes to all of the components.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Proxy for a property of multiple selected components.
 */
public class MultiClientProperty
	extends ClientPropertyNode
	implements Selectable
{
	private final FormComponent[] components;

	public MultiClientProperty( FormDesignerPanel designer,
			FormComponent[] components, PropertyEntry propertyEntry ) {
		super( designer, components[0], propertyEntry );
		this.components = components;
	}

	@Override
	public boolean hasCommonValue() {
		// True only when every component holds an equal value, compared null-safely.
		Object value = components[0].getProperty( propertyName );
		for( int i = 1; i < components.length; i++ ) {
			if( !StringUtil.safeEquals( value, components[i].getProperty( propertyName ) ) )
				return false;
		}
		return true;
	}

	@Override
	public void setValue( Object value ) {
		// The editor's default marker is turned into null, so every component receives the same
		// null that clearValue writes.
		if( value == FormPropertyEditor.DEFAULT_VALUE )
			value = null;

		for( FormComponent component : components )
			ComponentUtils.setPropertyIfChanged( component, propertyName, value );
	}

	@Override
	public void clearValue() {
		for( FormComponent component : components )
			ComponentUtils.setPropertyIfChanged( component, propertyName, null );
	}
}
