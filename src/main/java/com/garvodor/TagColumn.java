/*
 * Constraint property for the tag of MigLayout component constraints: reads and writes the tag of
 * CC, ignoring the side argument, and casts the value to String when writing.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

/**
 * Tag column
 */
class TagColumn
	extends ConstraintMenuProperty
{
	TagColumn( FormDesignerPanel designer, FormComponent[] components ) {
		super( designer, components, "Tag", null, ConstraintConverter.tagOptions, null, null, false );
	}

	protected String readTag( CC cc, String side ) {
		return cc.getTag();
	}

	protected void writeTag( CC cc, String side, String value ) {
		cc.setTag( value );
	}

	@Override
	protected void setConstraintValue( CC cc, String side, Object value ) {
		writeTag( cc, side, (String) value );
	}

	@Override
	protected Object getConstraintValue( CC cc, String side ) {
		return readTag( cc, side );
	}
}
