package com.garvodor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Listens for hierarchy changes when the Swing ancestor was not yet showing.
 */
class ShowingListener implements HierarchyListener {
	final BindingUpdater owner;

	ShowingListener(BindingUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Unregisters on the first event where the owner is showing, so applyWhenShowing is queued
		// once.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && owner.owner.isShowing()) {
			owner.owner.removeHierarchyListener(this);

			FormGlobals.getContext().defer(() -> owner.applyWhenShowing());
		}
	}
}
