package com.garvodor;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * Passes the window containing the host to FormDialog whenever a
 * resize event arrives.
 */
class WindowResizeAdapter
	extends ComponentAdapter
{
	final FormDialog target;

	WindowResizeAdapter( FormDialog target ) {
		this.target = target;
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		// The host may not be inside a window yet; in that case nothing is printed.
		Window parentWindow = SwingUtilities.getWindowAncestor(
			target );
		if( parentWindow == null )
			return;

		FormDialog.printBounds( parentWindow );
	}
}
