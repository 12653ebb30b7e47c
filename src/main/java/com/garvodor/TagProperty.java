package com.garvodor;

import net.miginfocom.layout.CC;

/**
 * The tag of the MigLayout component constraints (button bar tags such as "ok" or "cancel").
 */
class TagProperty
	extends ConstraintProperty
{
	TagProperty() {
		super( "tag", "Tag", String.class, null, ConstraintConverter.tagOptions, null );
	}

	@Override
	protected boolean hasValue( Object cc, Object component ) {
		return ((CC) cc).getTag() != null;
	}

	@Override
	protected Object readValue( Object cc, Object component ) {
		return ((CC) cc).getTag();
	}

	@Override
	protected void writeValue( Object cc, Object value ) {
		((CC) cc).setTag( (String) value );
	}
}
