/*
 * Text property editor for a NameProperty that checks a changed name through ComponentPropertyUtil
 * before storing it.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Text editor that forwards changed values to the enclosing property.
 */
class PrototypeEditor
	extends FormPropertyEditorSupport
	implements CustomEditor
{
	final NameProperty outer;

	PrototypeEditor( NameProperty nameProperty ) {
		super();
		outer = nameProperty;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		// Each new editor shares the same enclosing property.
		return new PrototypeEditor( outer );
	}

	@Override
	public void setAsText( String text ) {
		String oldValue = getAsText();
		String value = text;
		// An unchanged name skips the check, but setValue still runs.
		if( !value.equals( oldValue ) )
			ComponentPropertyUtil.checkName( outer.designer, value,
				outer.isParentRoot() );
		setValue( text );
	}
}
