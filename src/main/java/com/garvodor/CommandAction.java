package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup menu item of a TagTextPane: sets the chosen tag as the pane's value.
 */
class CommandAction
	extends AbstractAction
{
	final TagTextPane pane;
	final String tag;

	CommandAction( TagTextPane pane, String tag ) {
		super( tag );
		this.pane = pane;
		this.tag = tag;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		pane.setTagValues( new String[] { tag } );
		pane.requestFocusInWindow();
	}
}
