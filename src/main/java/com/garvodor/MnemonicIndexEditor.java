/*
 * Converts the displayed mnemonic index between its Integer value, the text in the property table
 * and Java code; a missing or non-Integer value counts as -1.
 */
package com.garvodor;

/**
 * Property editor for the displayed mnemonic index (an Integer; -1 or no value means none).
 */
public class MnemonicIndexEditor
	extends FormPropertyEditorSupport
{
	private int getIndex() {
		Object value = getValue();
		return (value instanceof Integer) ? (Integer) value : -1;
	}

	@Override
	public String getJavaInitializationString() {
		return Integer.toString( getIndex() );
	}

	@Override
	public String getAsText() {
		int index = getIndex();
		return (index >= 0) ? Integer.toString( index ) : "";
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		if( text.isEmpty() ) {
			// Blank text stores -1 (no mnemonic), which getAsText shows as an empty string.
			setValue( -1 );
			return;
		}
		try {
			setValue( Integer.parseInt( text ) );
		} catch( NumberFormatException ex ) {
			// Rethrown with the trimmed text as the message.
			throw new IllegalArgumentException( text );
		}
	}
}
