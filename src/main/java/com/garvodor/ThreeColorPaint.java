package com.garvodor;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * Paints a rectangle vertically from the start color to the mid color;
 * each row then runs horizontally to the end color.
 */
class ThreeColorPaint
	implements Paint
{
	static final ColorModel colorModel = new DirectColorModel( 24, 0xff0000, 0xff00, 0xff );

	private final int x, y, width, height;
	private final Color colorStart, colorMid, colorEnd;

	ThreeColorPaint( int x, int y, int width, int height,
		Color colorStart, Color colorMid, Color colorEnd )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.colorStart = colorStart;
		this.colorMid = colorMid;
		this.colorEnd = colorEnd;
	}

	@Override
	public PaintContext createContext( ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
		AffineTransform xform, RenderingHints hints )
	{
		// the context works in device space (e.g. scaled on HiDPI screens)
		Rectangle r = xform.createTransformedShape( new Rectangle( x, y, width, height ) ).getBounds();
		return new GradientPaintContext( r.x, r.y, Math.max( r.width, 1 ), Math.max( r.height, 1 ),
			colorStart, colorMid, colorEnd );
	}

	@Override
	public int getTransparency() {
		return Transparency.OPAQUE;
	}
}
