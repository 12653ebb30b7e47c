/*
 * Window listener that runs the supplied callback whenever a window-closing event arrives, keeping
 * the owner passed alongside it.
 */
package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter
	extends WindowAdapter
{
	final DialogWrapper owner;
	final Runnable onClose;

	WindowCloseAdapter( DialogWrapper owner, Runnable onClose ) {
		this.owner = owner;
		this.onClose = onClose;
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		onClose.run();
	}
}
