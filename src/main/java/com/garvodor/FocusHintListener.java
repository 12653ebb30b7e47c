/*
 * Repaints a text component whenever it gains or loses focus, but only when its selection is
 * non-empty. With selection start equal to end, nothing is repainted.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

//---- class FocusHintListener --------------------------------------------------

final class FocusHintListener
	implements FocusListener
{
	final JTextComponent textComponent;

FocusHintListener( JTextComponent textComponent ) {
	this.textComponent = textComponent;
}

@Override
public void focusGained( FocusEvent e ) {
	repaintIfSelected();
}

@Override
public void focusLost( FocusEvent e ) {
	repaintIfSelected();
}

void repaintIfSelected() {
	if( textComponent.getSelectionStart() != textComponent.getSelectionEnd() )
		textComponent.repaint();
}
}
