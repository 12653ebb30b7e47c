/*
 * Figure sized to the container at the given offset that paints, in the outline colour, a frame
 * around a group of rectangles plus inner lines where the top, bottom and right rectangles depart
 * from that frame.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An overlay that paints a frame bounded by rectangle outlines.
 */
class RectangleOverlay
	extends Figure
{
	private Rectangle[]		rectangles;

	public RectangleOverlay( Point offset, LayoutContainer container, Rectangle[] rectangles ) {
		updateBounds( offset, container, rectangles );
	}

	/**
	 * Only the array reference is stored; the bounds take the container's current width and
	 * height, so a resized container needs another call.
	 */
	public void updateBounds( Point offset, LayoutContainer container, Rectangle[] rectangles ) {
		this.rectangles = rectangles;

		// compute required bounds of figure
		int x = offset.x;
		int y = offset.y;
		int width = container.getWidth();
		int height = container.getHeight();

		// size figure
		setBounds( x, y, width, height );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( ColorScheme.getOutlineColor() );
		drawFrame( g, rectangles );
	}

	static void drawFrame( Graphics g, Rectangle[] rectangles ) {
		// Reads indexes 0, 1, 2 and 4, so an array with fewer than five entries throws; index 3 is
		// not read.
		Rectangle top = rectangles[0];
		Rectangle center = rectangles[1];
		Rectangle bottom = rectangles[2];
		Rectangle right = rectangles[4];

		int x = center.x;
		int y = center.y;
		int width = center.width;
		// The frame spans the center's x and width, and its height adds the top, center and bottom
		// heights; for example, 10, 40 and 10 give 60.
		int height = center.height + top.height + bottom.height;
		int topX = top.x;
		int rightX = right.x;
		int topY = top.y;
		int bottomY = bottom.y;

		// draw frame
		PaintUtils.drawRectOutline( g, x, y, width, height );

		// draw inner lines where the rectangles differ from the frame
		if( topY != y )
			g.drawLine( x, topY, x + width, topY );
		// Each inner line is drawn only where that edge differs from the frame edge, so no line is
		// drawn twice over the outline.
		if( bottomY != y + height )
			g.drawLine( x, bottomY, x + width, bottomY );
		if( topX != x )
			g.drawLine( topX, topY, topX, bottomY );
		if( rightX != x + width )
			g.drawLine( rightX, topY, rightX, bottomY );
	}
}
