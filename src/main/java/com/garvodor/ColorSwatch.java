/*
 * Draws a color sample figure. paint hands the figure's bounds to a painting helper, which calls
 * paintSwatch back with a region and a scale factor. The fill is drawn first and the outline
 * second, both sized from that scale.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints a rectangle outlined in the foreground color and,
 * if a background is set, filled with the background color.
 */
public class ColorSwatch
	extends Figure
{
	public ColorSwatch() {
	}

	public ColorSwatch( Color foreground ) {
		setForeground( foreground );
	}

	public ColorSwatch( Color foreground, Color background ) {
		setForeground( foreground );
		setBackground( background );
	}

	@Override
	public void paint( Graphics g ) {
		PaintUtils.paintRegion( (Graphics2D) g,
			0, 0, width, height,
			this::paintSwatch );
	}

	private void paintSwatch( Graphics2D g, int x, int y, int w, int h, double scale ) {
		int stroke = PaintUtils.toDevicePixels( scale );

		// With a stroke above one device pixel, the rectangle grows by half a stroke on each side.
		// For example, stroke 3 gives d2 1, which shifts x and y by 1 and widens w and h by 2.
		if( stroke > 1 ) {
			int d2 = stroke / 2;
			x -= d2;
			y -= d2;
			w += d2 * 2;
			h += d2 * 2;
		}

		// The fill is inset by one stroke on every side so the outline drawn next sits around it
		// rather than over it.
		if( hasBackground() ) {
			int d = stroke << 1;
			g.setColor( getBackground() );
			g.fillRect( x + stroke, y + stroke, w - d, h - d );
		}

		g.setColor( getForeground() );
		PaintUtils.drawThickRect( g, x, y, w, h, stroke );
	}
}
