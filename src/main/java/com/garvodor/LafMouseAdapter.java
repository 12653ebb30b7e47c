package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Edits the Look and Feel entry that is double-clicked in the list.
 */
class LafMouseAdapter
	extends MouseAdapter
{
	private final LookAndFeelListPanel panel;

	LafMouseAdapter( LookAndFeelListPanel panel ) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton( e ) || !panel.editAction.isEnabled() )
			return;
		if( panel.lafList.locationToIndex( e.getPoint() ) < 0 )
			return;
		panel.editAction.actionPerformed( null );
	}
}
