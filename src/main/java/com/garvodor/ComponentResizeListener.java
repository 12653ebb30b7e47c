package com.garvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the shown popup of a designed menu beside the menu when the menu moves or
 * changes its size.
 */
class ComponentResizeListener
	extends ComponentAdapter
{
	private final PopupMenuHandler handler;

	ComponentResizeListener( PopupMenuHandler handler ) {
		this.handler = handler;
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		handler.updatePopupLocation();
	}

	@Override
	public void componentMoved( ComponentEvent e ) {
		handler.updatePopupLocation();
	}
}
