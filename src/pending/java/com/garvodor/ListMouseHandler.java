package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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
		group.addAction(listPanel.defaultAction);
		FormGlobals.getContext().getPopupMenuFactory().createPopupMenu(group).show(listPanel.list, e.getX(), e.getY());
	}
}
