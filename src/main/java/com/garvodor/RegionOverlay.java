/*
 * A figure that covers its parent's full size and outlines each rectangle it got from the host, in
 * the scheme's outline color. Rectangles are fetched once per updateBounds call, so the outlines
 * change only when updateBounds is called again.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Paints outlines of the host's rectangles.
 */
class RegionOverlay extends Figure
{
	private Rectangle[] rects;
	final Host owner;

	RegionOverlay( Host owner2, Point location, Container parent ) {
		this.owner = owner2;
		updateBounds( location, parent );
	}

	/**
	 * Re-reads the host's rectangles and sets this figure's bounds to the parent's full size at
	 * the given location.
	 */
	void updateBounds( Point location, Container parent ) {
		rects = owner.getComponentBounds();
		setBounds( location.x, location.y, parent.getWidth(), parent.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		Color fg = ColorScheme.getOutlineColor();
		g.setColor( fg );

		for( Rectangle rect : rects )
			PaintUtils.drawRectOutline( g, rect.x, rect.y, rect.width, rect.height );
	}
}
