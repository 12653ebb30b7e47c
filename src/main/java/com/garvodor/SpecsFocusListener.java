package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Stores the text of a SpecsPropertyEditor's text area as the editor's value when the area
 * loses the focus; text that does not decode (or has too few specs) is left unapplied.
 */
class SpecsFocusListener
	extends FocusAdapter
{
	private final SpecsPropertyEditor editor;
	private final SpecsTextArea textArea;

	SpecsFocusListener( SpecsPropertyEditor editor, SpecsTextArea textArea ) {
		this.editor = editor;
		this.textArea = textArea;
	}

	@Override
	public void focusLost( FocusEvent e ) {
		String text = textArea.getText();
		if( text.equals( editor.getAsText() ) )
			return;

		try {
			editor.setAsText( text );
		} catch( IllegalArgumentException ex ) {
			// the text area shows the validation message
		}
	}
}
