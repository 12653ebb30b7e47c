/*
 * Edits boolean property values through their text form. Text and Java initialization strings come
 * from the Boolean value, falling back to the null text or to "false" when the value is not a
 * Boolean.
 */
package com.garvodor;

/**
 * Property editor for primitive boolean values: true or false.
 */
public class ComponentExtension
	extends FormPropertyEditorSupport
{
	private static final String[] TAGS = { "true", "false" }; //NON-NLS

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value instanceof Boolean) ? value.toString() : getNullText();
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		// If parseText reports that it handled the text, no boolean parsing is done.
		if( parseText( text ) )
			return;

		// The match ignores case after trimming, so " TRUE " becomes Boolean.TRUE. Any other text
		// throws IllegalArgumentException carrying that text.
		if( "true".equalsIgnoreCase( text ) ) //NON-NLS
			setValue( Boolean.TRUE );
		else if( "false".equalsIgnoreCase( text ) ) //NON-NLS
			setValue( Boolean.FALSE );
		else
			throw new IllegalArgumentException( text );
	}

	@Override
	public String[] getTags() {
		return TAGS;
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		return (value instanceof Boolean) ? value.toString() : "false"; //NON-NLS
	}
}
