/*
 * Window listener bound to a DesignerWindow that turns opened, activated and closing events into
 * empty hook methods for subclasses to override.
 */
package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that forwards opened, activated and closing events
 * to overridable methods.
 */
class WindowEventAdapter
	extends WindowAdapter
{
	final DesignerWindow controller;

	WindowEventAdapter( DesignerWindow controller ) {
		this.controller = controller;
	}

	@Override
	public void windowOpened( WindowEvent e ) {
		onOpened();
	}

	@Override
	public void windowActivated( WindowEvent e ) {
		// A null opposite window means the focus came from a window outside this Java application.
		onActivated( e.getOppositeWindow() == null );
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		onClosing();
	}

	void onOpened() {
	}

	void onActivated( boolean cameFromAnotherApp ) {
	}

	void onClosing() {
	}
}
