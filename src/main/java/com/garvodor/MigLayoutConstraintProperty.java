/*
 * Edits one layout constraint of a container's MigLayout. Subclasses convert between an LC object
 * and the property value, while this class fetches the LC through ConstraintConverter and stores
 * it back.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import net.miginfocom.layout.LC;

/**
 * A property that gets the value from MigLayout constraints in the {@link FormLayoutManager}.
 */
abstract class MigLayoutConstraintProperty<V>
	extends PropertyBase
{
	MigLayoutConstraintProperty( FormDesignerPanel context, FormComponent[] comps, String text, String constraintKey,
						   Object[] locations, String[] tooltips, Object defaultValue, boolean compact )
	{
		super(context, comps, text, constraintKey, locations, tooltips, defaultValue, compact);
	}

	@Override
	protected Object getConstraintValue( FormComponent comp, String propertyName, Object defaultValue ) {
		// Each component must be a FormContainer, or this cast throws ClassCastException.
		FormLayoutManager layout = ((FormContainer)comp).getLayout();
		LC lc = ConstraintConverter.getLayoutConstraints( layout );
		return readValue( lc, propertyName );
	}

	@Override
	protected void setConstraintValue( FormComponent comp, String propertyName, Object value, Object defaultValue ) {
		FormLayoutManager layout = ((FormContainer)comp).getLayout();
		// Writing parses a fresh LC, changes one value and stores the whole LC back, so the other
		// constraints are kept.
		LC lc = ConstraintConverter.parseLayoutConstraints( layout );
		writeValue( lc, propertyName, (V) value );
		ConstraintConverter.setLayoutConstraints( layout, lc );
	}

	protected abstract V readValue( LC lc, String propertyName );

	protected abstract void writeValue( LC lc, String propertyName, V value );
}
