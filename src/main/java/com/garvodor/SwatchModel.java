package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;

/**
 * Icon showing a color swatch; also paints paint swatches and gradient handles.
 */
class SwatchModel
	implements Icon
{
	/** The color shown; nothing is painted while null. */
	Color color;

	@Override
	public int getIconWidth() {
		return ScaleUtils.scale( 16 );
	}

	@Override
	public int getIconHeight() {
		return ScaleUtils.scale( 12 );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		if( color != null )
			paintSwatch( color, g, x, y, getIconWidth(), getIconHeight() );
	}

	/**
	 * Fills the rectangle with the paint over a checkerboard (so translucency shows) and outlines
	 * it.
	 */
	static void paintSwatch( Paint paint, Graphics g, int x, int y, int width, int height ) {
		int cell = Math.max( ScaleUtils.scale( 4 ), 1 );
		g.setColor( Color.white );
		g.fillRect( x, y, width, height );
		g.setColor( Color.lightGray );
		for( int cy = 0; cy < height; cy += cell ) {
			for( int cx = ((cy / cell) % 2) * cell; cx < width; cx += 2 * cell )
				g.fillRect( x + cx, y + cy, Math.min( cell, width - cx ), Math.min( cell, height - cy ) );
		}

		Graphics2D g2 = (Graphics2D) g;
		Paint oldPaint = g2.getPaint();
		g2.setPaint( paint );
		g2.fillRect( x, y, width, height );
		g2.setPaint( oldPaint );

		g.setColor( Color.gray );
		g.drawRect( x, y, width - 1, height - 1 );
	}

	/** Paints a square handle in the given color with a black outline. */
	static void paintHandle( Color color, Graphics g, int x, int y, int width, int height ) {
		g.setColor( color );
		g.fillRect( x, y, width, height );
		g.setColor( Color.black );
		g.drawRect( x, y, width - 1, height - 1 );
	}
}
