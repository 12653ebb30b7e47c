/*
 * Connects PropertyBase's per-component get and set to MigLayout CC objects. Subclasses read or
 * write one value by id on a CC, and this class converts each component's FormLayoutConstraints to
 * and from that CC. The defaultValue parameters are not used here.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

/**
 * Simplifies access to constraint properties.
 */
abstract class ConstraintMenuProperty<V>
	extends PropertyBase
{
	ConstraintMenuProperty(FormDesignerPanel designer, FormComponent[] components, String text, String constraintKey,
		Object[] locations, String[] tooltips, Object defaultValue, boolean compact )
	{
		super( designer, components, text, constraintKey, locations, tooltips, defaultValue, compact );
	}

	protected abstract V getConstraintValue( net.miginfocom.layout.CC cc, String id );

	protected abstract void setConstraintValue( net.miginfocom.layout.CC cc, String id, V value );

	@Override
	protected Object getConstraintValue( FormComponent component, String id, Object defaultValue ) {
		// get constraint property value
		FormLayoutConstraints formConstraints = component.getConstraints();
		// Reading uses getComponentConstraints, whereas the setter parses a fresh CC; only the
		// lookup by id is delegated.
		net.miginfocom.layout.CC cc = ConstraintConverter.getComponentConstraints( formConstraints );

		return getConstraintValue( cc, id );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	protected void setConstraintValue( FormComponent component, String id, Object value, Object defaultValue ) {
		// set constraint property value
		FormLayoutConstraints formConstraints = component.getConstraints();
		net.miginfocom.layout.CC cc = ConstraintConverter.parseComponentConstraints( formConstraints );

		// A value that is not a V fails with ClassCastException inside the subclass's
		// setConstraintValue.
		setConstraintValue( cc, id, (V) value );

		// Read-modify-write: the parsed CC, after the subclass changes it, is stored back into the
		// same FormLayoutConstraints; otherwise the change would stay only in the local CC.
		ConstraintConverter.setComponentConstraints( formConstraints, cc );
	}
}
