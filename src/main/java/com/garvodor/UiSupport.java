package com.garvodor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JScrollPane;

/**
 * Creates UI pieces whose look depends on the hosting environment: scroll panes and the busy
 * (wait) cursor.
 */
class UiSupport
{
	public JScrollPane createScrollPane( Component c ) {
		return new JScrollPane( c );
	}

	/** Shows the wait cursor on the active window while busy. */
	public void setWaitCursor( boolean enable ) {
		Window window = FormDialog.getActiveWindow( null );
		if( window != null )
			window.setCursor( Cursor.getPredefinedCursor( enable ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR ) );
	}
}
