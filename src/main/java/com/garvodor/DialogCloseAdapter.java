/*
 * Closes the owning help window manager, passing false, when the window it tracks reports
 * windowClosed.
 */
package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter
	extends WindowAdapter
{
	final HelpWindowManager dialog;

	DialogCloseAdapter( HelpWindowManager dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosed( WindowEvent e ) {
		if( e.getWindow() == dialog.window)
			dialog.close( false );
	}
}
