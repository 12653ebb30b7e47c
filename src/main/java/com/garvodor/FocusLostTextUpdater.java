/*
 * When focus leaves the text area, its text is passed to the editor's setAsText. An
 * IllegalArgumentException for bad text is swallowed, so the focus change still completes.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostTextUpdater
	extends FocusAdapter
{
	final SpecsTextArea	textField;
	final SpecsPropertyEditor editor;

	FocusLostTextUpdater( SpecsPropertyEditor cellPropertyEditor,
		SpecsTextArea textField )
	{
		this.editor = cellPropertyEditor;
		this.textField = textField;
	}

	@Override
	public void focusLost( FocusEvent e ) {
		try {
			editor.setAsText( textField.getText() );
		} catch( IllegalArgumentException ex ) {
			// ignore illegal format exceptions
		}
	}
}
