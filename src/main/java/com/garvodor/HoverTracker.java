package com.garvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HoverTracker extends MouseMotionAdapter
{
	final FadingScrollBarUI panel;

	HoverTracker( final FadingScrollBarUI panel ) {
		super();
		this.panel = panel;
	}

	@Override
	public void mouseMoved( final MouseEvent e )
	{
		// refresh only when the hover state changes
		final boolean tmp = this.panel.containsPoint( e.getPoint() );
		if( tmp != this.panel.hovered ) {
			this.panel.hovered = tmp;
			this.panel.refreshState();
		}
	}
}
