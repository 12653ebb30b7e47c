/*
 * Names a FormSpec choice, with an optional id and a flag for showing a separator before it.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

class ChoiceItem
    extends NamedValue2
{
	String id;
	boolean separatorBefore;

	/**
	 * Without an id, getId returns null. separatorBefore starts false.
	 */
	ChoiceItem( String name, FormSpec value ) {
		super( name, value );
	}

	ChoiceItem( String name, FormSpec value, String id ) {
		super( name, value );
		this.id = id;
	}

	/**
	 * The cast relies on value holding a FormSpec, which both constructors pass.
	 */
	FormSpec getFormSpec() {
		return (FormSpec) value;
	}

	String getId() {
		return id;
	}

	boolean isSeparatorBefore() {
		return separatorBefore;
	}

	void setSeparatorBefore(boolean separatorBefore) {
		this.separatorBefore = separatorBefore;
	}
}
