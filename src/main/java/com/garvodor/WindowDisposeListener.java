package com.garvodor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a preview window that is neither a JFrame nor a JDialog when the user closes it
 * (those dispose themselves).
 */
class WindowDisposeListener
	extends WindowAdapter
{
	final FormPreviewer previewer;
	private final Window window;

	WindowDisposeListener( FormPreviewer previewer, Window window ) {
		this.previewer = previewer;
		this.window = window;
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		window.removeWindowListener( this );
		window.dispose();
	}
}
