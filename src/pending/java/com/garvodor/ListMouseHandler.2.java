package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Mouse handler that updates the rollover state at the mouse position and
 * shows popup menus for items.
 */
class ListMouseHandler
	extends MouseAdapter
	implements MouseMotionListener, ChangeListener
{
	final HoverButtonState list;

	// last mouse position, used when the state changes
	private int mouseX = -1;
	private int mouseY = -1;

	ListMouseHandler( HoverButtonState list ) {
		this.list = list;
	}

	//---- interface MouseMotionListener ----------------

	@Override
	public void mouseMoved( MouseEvent e ) {
		mouseX = e.getX();
		mouseY = e.getY();
		// The position is stored so stateChanged can recompute the rollover when the list changes
		// under a stationary mouse.
		list.updateRollover( mouseX, mouseY );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		// nothing to do
	}

	//---- interface MouseListener ----------------------

	@Override
	public void mouseExited( MouseEvent e ) {
		// clear rollover if the mouse did not exit over an item
		int index = list.indexAtLocation( e.getX(), e.getY() );
		if( index < 0 )
			list.clearRollover();

		// mouse position is unknown now
		mouseX = mouseY = -1;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// The popup trigger is checked on both press and release because platforms fire it on
		// different events.
		handlePopup( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		handlePopup( e );
	}

	private void handlePopup( MouseEvent e ) {
		if( e.isPopupTrigger() ) {
			int index = list.indexAtLocation( e.getX(), e.getY() );
			if( index >= 0 )
				list.showPopupMenu( index, e.getX(), e.getY() );
		}
	}

	//---- interface ChangeListener ---------------------

	@Override
	public void stateChanged( ChangeEvent e ) {
		// update rollover at the last mouse position
		if( mouseX >= 0 && mouseY >= 0 )
			list.updateRollover( mouseX, mouseY );
		else
			list.clearRollover();
	}
}
