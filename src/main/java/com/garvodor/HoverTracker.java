/*
 * Watches mouse motion over a fading scroll bar, updating its hovered flag and calling
 * refreshState only when the pointer crosses into or out of containsPoint's area.
 */
package com.garvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HoverTracker extends MouseMotionAdapter
{
	final FadingScrollBarUI ui;

	HoverTracker( final FadingScrollBarUI ui ) {
		super();
		this.ui = ui;
	}

	@Override
	public void mouseMoved( final MouseEvent e )
	{
		// refresh only when the hover state changes
		final boolean tmp = this.ui.containsPoint( e.getPoint() );
		if( tmp != this.ui.hovered ) {
			this.ui.hovered = tmp;
			this.ui.refreshState();
		}
	}
}
