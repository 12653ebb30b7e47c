/*
 * Figure whose bounds enclose a set of rectangles; it paints them filled in the scheme's fill
 * color, then paints its children on top.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A panel surrounding a given set of rectangles.
 *
 * 
 */
public class RectanglesPanel
	extends Figure
{
	private Rectangle[] rectangles;

	public RectanglesPanel( Point location, Rectangle[] rectangles ) {
		// The extremes start at 0, so the origin is always inside the bounds: rectangles only at x
		// 10..30 give minX 0 and width 30, not 20.
		int minX = 0;
		int maxX = 0;
		int minY = 0;
		int maxY = 0;

		for (int i = 0; i < rectangles.length; i++) {
			Rectangle rect = rectangles[i];
			minX = Math.min(minX, rect.x);
			maxX = Math.max(maxX, rect.x + rect.width);
			minY = Math.min(minY, rect.y);
			maxY = Math.max(maxY, rect.y + rect.height);
		}

		// Rectangles are shifted only when one lies left of or above the origin; otherwise the
		// given array itself is stored.
		if (minX == 0 && minY == 0) {
			this.rectangles = rectangles;
		} else {
			this.rectangles = new Rectangle[rectangles.length];
			for (int i = 0; i < rectangles.length; i++) {
				Rectangle rect = rectangles[i];
				this.rectangles[i] = new Rectangle(rect.x - minX, rect.y - minY,
																					 rect.width, rect.height);
			}
		}

		// Negative minimums move the figure's location by the amount the rectangles were shifted,
		// so they keep their place relative to location.
		setBounds(location.x + minX, location.y + minY, maxX - minX, maxY - minY);
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor(ColorScheme.getFillColor());
		for( Rectangle rect : rectangles )
			g.fillRect( rect.x, rect.y, rect.width, rect.height );
		paintChildren( g );
	}
}
