package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import net.miginfocom.layout.CC;

/**
 * Property table node for a part of the MigLayout component constraints (CC) of the selected
 * components. Subclasses read and write the part with readValue/writeValue.
 */
abstract class ConstraintProperty<V>
	extends AbstractValueEditor<CC, V, FormComponent>
{
	ConstraintProperty( String name, String displayName, Class<?> valueClass, String subtitle,
		Object[] tagValues, String[] iconNames )
	{
		super( name, displayName, valueClass, subtitle, tagValues, iconNames );
	}

	/**
	 * The shared (cached) constraints for reading; a new, editable CC for writing.
	 * Null for a component without constraints.
	 */
	@Override
	protected CC getComponentFor( FormComponent component, boolean create ) {
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints == null )
			return null;
		return create
			? ConstraintConverter.parseComponentConstraints( constraints )
			: ConstraintConverter.getComponentConstraints( constraints );
	}

	@Override
	protected void bindComponent( FormComponent component, CC cc ) {
		applyCC( component, cc );
	}

	/**
	 * Stores the changed constraints back into the component's constraints.
	 */
	protected void applyCC( FormComponent component, CC cc ) {
		ConstraintConverter.setComponentConstraints( component.getConstraints(), cc );
	}
}
