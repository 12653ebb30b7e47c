package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double-click on a key in the KeyChooserDialog chooses it, like the OK button.
 */
class MouseHandler
	extends MouseAdapter
{
	final KeyChooserDialog host;

	MouseHandler( KeyChooserDialog host ) {
		this.host = host;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 &&
			host.matchTable.rowAtPoint( e.getPoint() ) >= 0 )
		{
			host.onButtonAction( 0 );
		}
	}
}
