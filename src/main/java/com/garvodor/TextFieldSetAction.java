/*
 * Action that writes a fixed text into a text field, starting out selected when the field's
 * trimmed text already equals that text.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

public class TextFieldSetAction
	extends SharedAction
{
	private final JTextField textField;
	private final String expectedText;

	public TextFieldSetAction( JTextField textField, String text, String tooltip ) {
		super( text, null, 2 );
		this.textField = textField;
		// The tooltip argument, not text, is what gets set and compared.
		this.expectedText = tooltip;
		setSelected( expectedText.equals( textField.getText().trim() ) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		textField.setText( expectedText );
	}
}
