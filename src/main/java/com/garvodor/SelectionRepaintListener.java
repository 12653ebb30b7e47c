package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Repaints the text component on focus changes if it has a selection, because the selection
 * color depends on the focus (see HintTextField.focusAwareColor).
 */
class SelectionRepaintListener
	implements FocusListener
{
	final JTextComponent target;

	SelectionRepaintListener( JTextComponent target ) {
		this.target = target;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		repaintIfSelected();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		repaintIfSelected();
	}

	private void repaintIfSelected() {
		if( target.getSelectionStart() != target.getSelectionEnd() )
			target.repaint();
	}
}
