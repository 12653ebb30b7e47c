package com.garvodor;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * The text field of {@link ComboEditor}: it does not reset an unchanged text (which would
 * fire document events and move the caret) and keeps no look-and-feel border.
 */
class EditorTextField
	extends JTextField
{
	final ComboEditor owner;

	EditorTextField( ComboEditor owner, String text, int columns ) {
		super( text, columns );
		this.owner = owner;
	}

	@Override
	public void setText( String text ) {
		if( getText().equals( text ) )
			return;
		super.setText( text );
	}

	@Override
	public void setBorder( Border border ) {
		if( !(border instanceof UIResource) )
			super.setBorder( border );
	}
}
