/*
 * Repaints the given chooser whenever it gains or loses focus, so painting that depends on focus
 * is redone.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintFocusListener
	implements FocusListener
{
	final SourcePathChooser component;

	RepaintFocusListener( SourcePathChooser component ) {
		this.component = component;
	}

	@Override
	public void focusGained( FocusEvent evt ) {
		component.repaint();
	}

	@Override
	public void focusLost( FocusEvent evt ) {
		component.repaint();
	}
}
