/*
 * Text property editor that runs each text through a validator before storing it;
 * createPropertyEditor makes copies that share the same validator.
 */
package com.garvodor;

import java.beans.PropertyEditor;

public class ValidatedTextPropertyEditor extends FormPropertyEditorSupport
    implements CustomEditor
{
	private final ValueValidator<String> validator;

	public ValidatedTextPropertyEditor(ValueValidator<String> validator)
	{
		this.validator = validator;
	}

	public PropertyEditor createPropertyEditor() {
		return new ValidatedTextPropertyEditor( validator );
	}

	public String getAsText() {
		Object value = getValue();
		// Any value that is not a String reads as empty text.
		return value instanceof String ? (String) value : "";
	}

	public void setAsText(String text) {
		ValidationResult result = validator.validate( text );
		if( result != null )
			throw new IllegalArgumentException( result.getMessage() );
		
		// Empty text stores DEFAULT_VALUE instead of "".
		setValue( text.length() > 0 ? text : FormPropertyEditor.DEFAULT_VALUE );
	}
}
