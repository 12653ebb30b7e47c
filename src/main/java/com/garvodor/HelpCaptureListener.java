package com.garvodor;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * For help screen shots: reports the bounds of the window of a dialog through
 * FormDialog.printBounds on every move and resize.
 */
class HelpCaptureListener
	extends ComponentAdapter
{
	private final FormDialog dialog;

	HelpCaptureListener( FormDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void componentMoved( ComponentEvent e ) {
		printBounds();
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		printBounds();
	}

	private void printBounds() {
		Window window = SwingUtilities.getWindowAncestor( dialog );
		if( window != null )
			FormDialog.printBounds( window );
	}
}
