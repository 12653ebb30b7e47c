package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.SwingUtilities;

/**
 * MouseListener for ListPanel.
 */
class ListMouseHandler
	extends MouseAdapter
{
	final ListPanel listPanel;

	ListMouseHandler(ListPanel listPanel) {
		this.listPanel = listPanel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
			listPanel.performDefaultAction();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Whether press or release is the popup trigger depends on the platform, so both are
		// checked.
		checkForPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		checkForPopup(e);
	}

	private void checkForPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) return;

		// popup only for primary items
		ItemListModel lm = (ItemListModel)listPanel.list.getModel();
		// locationToIndex returns -1 for an empty list.
		int row = listPanel.list.locationToIndex(e.getPoint());
		if (row < 0 || !lm.isPrimaryItem(row))
			return;

		// Select the item
		listPanel.list.setSelectedIndex(row);

		// Construct and show popup menu
		ActionGroup group = new ActionGroup();
		group.addAction(listPanel.removeFromHistoryAction);
		FormGlobals.getContext().getViewHost().createPopupMenu(group).show(listPanel.list, e.getX(), e.getY());
	}

	/**
	 * Mouse handler that updates the rollover state at the mouse position and
	 * shows popup menus for items.
	 */
	static class Rollover
		extends MouseAdapter
		implements MouseMotionListener, ChangeListener
	{
		final HoverButtonState list;

		// last mouse position, used when the state changes
		private int mouseX = -1;
		private int mouseY = -1;

		Rollover( HoverButtonState list ) {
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
}
