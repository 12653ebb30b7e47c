package com.garvodor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener of all preview windows of a previewer: a closed window is forgotten and the run
 * action's refresh action follows whether previews are still open.
 */
class WindowCloseHandler
	extends WindowAdapter
{
	final FormPreviewer previewer;
	private final FormComponentAction2 closeAction;

	WindowCloseHandler( FormPreviewer previewer, FormComponentAction2 closeAction ) {
		this.previewer = previewer;
		this.closeAction = closeAction;
	}

	@Override
	public void windowClosed( WindowEvent e ) {
		Window window = e.getWindow();
		window.removeWindowListener( this );
		previewer.windows.remove( window );

		if( closeAction != null )
			closeAction.updateRefreshAction();
	}
}
