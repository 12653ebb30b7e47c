/*
 * Lets the user pick a key stroke by pressing it: the text field passes each key to handleKey,
 * which stores the stroke in the editor and then redisplays the editor's value, so the field shows
 * what the editor holds rather than the characters typed.
 */
package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Custom editor of {@link KeyStrokeEditor}: the key stroke is chosen by pressing it in a
 * text field.
 */
class KeyStrokeChooser
	extends JPanel
	implements KeyHandler, HelpIdProvider
{
	final KeyStrokeEditor editor;
	private final KeyFilterTextField field = new KeyFilterTextField( this );

	KeyStrokeChooser( KeyStrokeEditor editor ) {
		super( new BorderLayout( 0, ScaleUtils.scale( 4 ) ) );
		this.editor = editor;

		JLabel label = new JLabel( "Press the key stroke:" );
		label.setLabelFor( field );
		add( label, BorderLayout.NORTH );
		add( field, BorderLayout.CENTER );
		field.setColumns( 20 );
		// Shows the initial value, or empty text when the editor holds no stroke.
		updateText();
	}

	@Override
	public void handleKey( int keyCode, int modifiers ) {
		editor.setValue( KeyStroke.getKeyStroke( keyCode, modifiers ) );
		// Reads the stroke back from the editor instead of showing the new one directly.
		updateText();
	}

	private void updateText() {
		KeyStroke ks = editor.getKeyStroke();
		field.setText( (ks != null) ? KeyStrokeEditor.toDisplayText( ks ) : "" );
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.keystroke";
	}
}
