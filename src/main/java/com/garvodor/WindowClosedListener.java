/*
 * When a window closes, it is removed from the previewer's window list and the action refreshes
 * its refresh state.
 */
package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosedListener extends WindowAdapter
{
	final PreviewFormAction callback;
	final FormPreviewer owner;

	WindowClosedListener(FormPreviewer owner, PreviewFormAction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	public void windowClosed(WindowEvent e) {
		owner.windows.remove( e.getWindow() );
		callback.updateRefreshAction();
	}
}
