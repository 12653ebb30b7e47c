package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * When the code area of a CodeEditorPanel loses focus, the code is stored in the property
 * editor and the panel's size is remembered for the next code editor.
 */
class CodeEditorFocusListener
	implements FocusListener
{
	final CodeEditorPanel panel;
	final PropertyContext owner;

	CodeEditorFocusListener( CodeEditorPanel panel, PropertyContext owner ) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public void focusGained( FocusEvent e ) {
	}

	@Override
	public void focusLost( FocusEvent e ) {
		String text = ((JTextComponent) e.getComponent()).getText();
		if( !text.equals( owner.getAsText() ) )
			owner.setAsText( text );

		if( panel.isShowing() ) {
			PreferencesUtil.putDimension( ColorScheme.getPreferences(), "codeditor.size", //NON-NLS
				ScaleUtils.unscale( panel.getSize() ) );
		}
	}
}
