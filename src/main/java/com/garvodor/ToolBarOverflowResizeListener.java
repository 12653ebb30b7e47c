package com.garvodor;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Updates the visibility of the overflow panel when the tool bar is resized.
 */
class ToolBarOverflowResizeListener
	extends ComponentAdapter
{
	final ToolBarOverflowPanel panel;

	ToolBarOverflowResizeListener(ToolBarOverflowPanel panel) {
		this.panel = panel;
	}

	/**
	 * The last tool bar component is taken as the overflow toggle; an empty tool bar makes
	 * getComponent(-1) throw. The panel is visible exactly when isOverflowing returns false.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		// get last component of the tool bar
		Component overflowToggle = panel.toolBar.getComponent(panel.toolBar.getComponentCount() -1);

		// update visibility depending on the visible area and the last component
		panel.overflowPanel.setVisible(!panel.isOverflowing(panel.toolBar.getVisibleRect(), overflowToggle));
	}
}
