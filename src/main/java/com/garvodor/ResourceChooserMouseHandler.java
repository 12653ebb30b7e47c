package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * MouseListener for the tree and the result list of NameUtil: a double-click on a resource fires
 * the panel's action (OK of SelectionDialog). In the tree it is registered before the tree's own
 * listeners, so the consumed double-click neither toggles a node nor selects another cell.
 */
class ResourceChooserMouseHandler
	extends MouseAdapter
{
	final NameUtil owner;

	ResourceChooserMouseHandler( NameUtil owner ) {
		this.owner = owner;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 && !e.isConsumed() &&
			owner.getSelectedPath() != null )
		{
			e.consume();
			owner.fireActionPerformed();
		}
	}
}
