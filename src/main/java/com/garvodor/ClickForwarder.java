package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A click on the frame of an BalloonPanel (its border or title) moves the focus into its
 * content.
 */
class ClickForwarder
	extends MouseAdapter
{
	private final BalloonPanel panel;

	ClickForwarder( BalloonPanel panel ) {
		this.panel = panel;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		JComponent content = panel.getContent();
		if( content != null )
			content.requestFocusInWindow();
	}
}
