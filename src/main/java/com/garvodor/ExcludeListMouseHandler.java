/*
 * Reacts to mouse clicks on the LocalizationOptionsPanel's exclude list by running that panel's
 * edit action, so it shares the panel's list and action.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Edits the exclude item that is double-clicked.
 */
class ExcludeListMouseHandler
	extends MouseAdapter
{
	final LocalizationOptionsPanel owner;

	ExcludeListMouseHandler( LocalizationOptionsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// locationToIndex returns -1 only for an empty list, so a click below the last row still
		// edits the nearest row; the action gets a null event.
		if( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) &&
			owner.excludeList.locationToIndex( e.getPoint() ) >= 0 && owner.editAction.isEnabled() )
		  owner.editAction.actionPerformed( null );
	}
}
