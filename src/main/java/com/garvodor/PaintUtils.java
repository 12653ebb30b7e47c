package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Painting in device pixels, so that lines and frames stay crisp at fractional (HiDPI) scales.
 */
public class PaintUtils
{
	/**
	 * Paints a region in device pixels: x, y, width and height in device pixels, scale the
	 * device scale factor (1 when the graphics is not scaled).
	 */
	public interface RegionPainter {
		void paint( Graphics2D g, int x, int y, int width, int height, double scale );
	}

	/**
	 * Converts the region to device pixels and calls the painter with a graphics that paints in
	 * device pixels. Without scaling (or with rotation/shear) the painter gets the region as it is.
	 */
	public static void paintRegion( Graphics2D g, int x, int y, int width, int height, RegionPainter painter ) {
		AffineTransform t = g.getTransform();
		double scaleX = t.getScaleX();
		double scaleY = t.getScaleY();
		if( (scaleX == 1 && scaleY == 1) || t.getShearX() != 0 || t.getShearY() != 0 ) {
			painter.paint( g, x, y, width, height, 1 );
			return;
		}

		double px = x * scaleX + t.getTranslateX();
		double py = y * scaleY + t.getTranslateY();
		int dx = (int) Math.floor( px + 0.5 );
		int dy = (int) Math.floor( py + 0.5 );
		int dw = (int) Math.floor( px + width * scaleX + 0.5 ) - dx;
		int dh = (int) Math.floor( py + height * scaleY + 0.5 ) - dy;

		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setTransform( new AffineTransform() );
			painter.paint( g2, dx, dy, dw, dh, scaleX );
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Thickness in device pixels of a one pixel line at the given scale (at least 1).
	 */
	public static int toDevicePixels( double scale ) {
		return Math.max( 1, (int) scale );
	}

	/**
	 * Draws a horizontal or vertical line from (x1,y1) to (x2,y2), both ends included, one
	 * (scaled) pixel thick. side tells to which side the line belongs, so that a thicker line grows
	 * inwards from that edge: 1 top, 2 left, 3 bottom, 4 right; 0 draws a plain line.
	 */
	public static void drawLineSegment( Graphics g, int x1, int y1, int x2, int y2, int side ) {
		if( side == 0 || !(g instanceof Graphics2D) ) {
			g.drawLine( x1, y1, x2, y2 );
			return;
		}
		paintRegion( (Graphics2D) g, Math.min( x1, x2 ), Math.min( y1, y2 ),
			Math.abs( x2 - x1 ) + 1, Math.abs( y2 - y1 ) + 1,
			(g2, x, y, w, h, scale) -> fillSide( g2, x, y, w, h, toDevicePixels( scale ), side ) );
	}

	/**
	 * Fills a bar lying on the given side (see drawLineSegment), aligned to device pixels.
	 */
	public static void fillScaledRect( Graphics g, int x, int y, int width, int height, int side ) {
		if( !(g instanceof Graphics2D) ) {
			g.fillRect( x, y, width, height );
			return;
		}
		paintRegion( (Graphics2D) g, x, y, width, height,
			(g2, dx, dy, w, h, scale) -> fillSide( g2, dx, dy, w, h, (side == 1 || side == 3) ? h : w, side ) );
	}

	private static void fillSide( Graphics g, int x, int y, int w, int h, int thickness, int side ) {
		switch( side ) {
			case 1:  g.fillRect( x, y, w, Math.min( thickness, Math.max( h, 1 ) ) ); break;
			case 3:  g.fillRect( x, y + h - thickness, w, thickness ); break;
			case 2:  g.fillRect( x, y, Math.min( thickness, Math.max( w, 1 ) ), h ); break;
			case 4:  g.fillRect( x + w - thickness, y, thickness, h ); break;
			default: g.fillRect( x, y, w, h ); break;
		}
	}

	/**
	 * Draws a one pixel outline inside the given bounds.
	 */
	public static void drawRectOutline( Graphics g, int x, int y, int width, int height ) {
		if( !(g instanceof Graphics2D) ) {
			g.drawRect( x, y, width - 1, height - 1 );
			return;
		}
		paintRegion( (Graphics2D) g, x, y, width, height,
			(g2, dx, dy, w, h, scale) -> drawThickRect( g2, dx, dy, w, h, toDevicePixels( scale ) ) );
	}

	/**
	 * Draws a frame of the given thickness inside the given bounds.
	 */
	public static void drawThickRect( Graphics2D g, int x, int y, int width, int height, int thickness ) {
		if( width <= thickness * 2 || height <= thickness * 2 ) {
			g.fillRect( x, y, width, height );
			return;
		}
		g.fillRect( x, y, width, thickness );
		g.fillRect( x, y + height - thickness, width, thickness );
		g.fillRect( x, y + thickness, thickness, height - thickness * 2 );
		g.fillRect( x + width - thickness, y + thickness, thickness, height - thickness * 2 );
	}
}
