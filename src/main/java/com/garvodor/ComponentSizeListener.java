/*
 * Appends the current size to the title of a resized Frame or Dialog, e.g. "Preview" at 400 by 300
 * becomes "Preview (400 x 300)"; other components are ignored.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * "Show size" of the preview: the window title shows the current window size.
 */
class ComponentSizeListener
	extends ComponentAdapter
{
	private String baseTitle;

	@Override
	public void componentResized( ComponentEvent e ) {
		Component c = e.getComponent();
		String size = " (" + c.getWidth() + " x " + c.getHeight() + ")"; //NON-NLS
		if( c instanceof Frame ) {
			Frame frame = (Frame) c;
			// Captured on the first resize only, so sizes never pile up in the title.
			if( baseTitle == null )
				baseTitle = StringUtil.nullToDefault( frame.getTitle(), "" );
			frame.setTitle( baseTitle + size );
		} else if( c instanceof Dialog ) {
			Dialog dialog = (Dialog) c;
			if( baseTitle == null )
				baseTitle = StringUtil.nullToDefault( dialog.getTitle(), "" );
			dialog.setTitle( baseTitle + size );
		}
	}
}
