/*
 * UI support that makes borderless FormScrollPane instances, with empty outer and viewport
 * borders. It also switches the main frame between the wait and default cursors, doing nothing
 * when no main frame exists.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

class PlatformSupport
	extends UiSupport
{
    @Override
    public JScrollPane createScrollPane( Component c ) {
	JScrollPane pane = new FormScrollPane( c );
	pane.setBorder( BorderFactory.createEmptyBorder() );
	pane.setViewportBorder( BorderFactory.createEmptyBorder() );
	return pane;
    }

    @Override
    public void setWaitCursor( boolean enable ) {
	JFrame frame = DesignerLauncher.getMainFrame();
	if( frame != null )
	    frame.setCursor( Cursor.getPredefinedCursor( enable
		? Cursor.WAIT_CURSOR
		: Cursor.DEFAULT_CURSOR ) );
    }
}
