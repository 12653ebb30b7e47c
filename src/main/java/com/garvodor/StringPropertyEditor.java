/*
 * String property editor: a null value shows as empty text, and empty or null input stores the
 * default value marker.
 */
package com.garvodor;

public class StringPropertyEditor
	extends FormPropertyEditorSupport
{
	@Override
	public String getAsText() {
		if( getValue() == null )
			return "";
		return super.getAsText();
	}

	@Override
	public void setAsText( String text ) {
		if( text != null && text.length() > 0 ) {
			onTextChanged( text );
			setValue( text );
		} else
			setValue( FormPropertyEditor.DEFAULT_VALUE );
	}

	/**
	 * Hook run before non-empty text is stored.
	 */
	protected void onTextChanged( String text ) {
	}
}
