package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

class ChoiceItem
    extends NamedValue2
{
	String id;
	boolean growable;

	/**
	 * Without an id, getId returns null. growable starts false.
	 */
	ChoiceItem( String name, FormSpec value ) {
		super( name, value );
	}

	ChoiceItem( String name, FormSpec value, String id ) {
		super( name, value );
		this.id = id;
	}

	FormSpec getFormSpec() {
		// The value is the FormSpec passed to a constructor.
		return (FormSpec) value;
	}

	String getId() {
		return id;
	}

	boolean isGrowable() {
		return growable;
	}

	void setGrowable(boolean growable) {
		this.growable = growable;
	}
}
