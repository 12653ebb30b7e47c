/*
 * Fills rasters for a three-color gradient. Down the rectangle's height the row color runs from
 * the start color to the mid color. Across its width each row then runs from that row color to the
 * end color. One raster is kept and reused between calls and is rebuilt only when a larger tile is
 * requested. All color math uses integers.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;

class GradientPaintContext
implements PaintContext
{

/**
 * Gradient rectangle in the same coordinates as the x and y passed to getRaster.
 */
private final int x, y, width, height;
private final int rs, gs, bs;  // start color (RGB)
private final int rm, gm, bm;  // mid color
private final int re, ge, be;  // end color
private Raster raster;
private int[] pixels;

public GradientPaintContext(
	int x, int y, int width, int height,
	Color colorStart, Color colorMid, Color colorEnd )
{
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
	rs = colorStart.getRed();
	gs = colorStart.getGreen();
	bs = colorStart.getBlue();
	rm = colorMid.getRed();
	gm = colorMid.getGreen();
	bm = colorMid.getBlue();
	re = colorEnd.getRed();
	ge = colorEnd.getGreen();
	be = colorEnd.getBlue();
}

@Override
public void dispose() {}

@Override
public ColorModel getColorModel() {
	return ThreeColorPaint.colorModel;
}

@Override
public Raster getRaster( int x, int y, int w, int h ) {
	// create raster
	if( raster == null || raster.getWidth() < w || raster.getHeight() < h ) {
		pixels = new int[w * h];
		DataBufferInt dataBuffer = new DataBufferInt(pixels, pixels.length);
		raster = Raster.createRaster(
			new SinglePixelPackedSampleModel(
				DataBuffer.TYPE_INT, w, h, new int[] {0xff0000, 0xff00, 0xff} ),
			dataBuffer,
			new Point(0, 0));
	}

	// fill raster
	int rDMid = rm - rs;
	int gDMid = gm - gs;
	int bDMid = bm - bs;
	y -= this.y;
	// The row stride is the raster's own width, not w, so offsets stay correct when a larger
	// reused raster serves a smaller tile.
	int rowStride = raster.getWidth();
	for( int posH = 0; posH < h; posH++, y++ ) {
		// Row color by linear interpolation, for example rs 0, rm 200, height 100 and y 50 give r
		// = 0 + 200 * 50 / 100 = 100.
		int r = rs + rDMid * y / height;
		int g = gs + gDMid * y / height;
		int b = bs + bDMid * y / height;

		int rDEnd = re - r;
		int gDEnd = ge - g;
		int bDEnd = be - b;
		int offset = posH * rowStride;
		// fr = r + rDEnd * x2 / width
		int x2 = x - this.x;
		// The products grow by the color difference per pixel, so the inner loop adds instead of
		// multiplying and divides by width only for the output.
		int rFract = rDEnd * x2;
		int gFract = gDEnd * x2;
		int bFract = bDEnd * x2;
		for( int posW = 0; posW < w; posW++, x2++ ) {
			// Packs red, green and blue into bits 16 to 23, 8 to 15 and 0 to 7, matching the masks
			// of the sample model.
			int i = (r + rFract / width) << 16 |
					(g + gFract / width) << 8  |
					 b + bFract / width;
			pixels[offset++] = i;

			rFract += rDEnd;
			gFract += gDEnd;
			bFract += bDEnd;
		}
	}

	return raster;
}

}
