package com.garvodor;

import java.awt.image.BufferedImage;
import java.util.function.IntUnaryOperator;

/**
 * Pixel operations on images.
 */
class ImageFilters
{
	/**
	 * Returns a new ARGB image whose pixels are the given image's mapped by the operator
	 * (which gets and returns ARGB values).
	 */
	static BufferedImage mapPixels( BufferedImage image, IntUnaryOperator op ) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = image.getRGB( 0, 0, width, height, null, 0, width );
		for( int i = 0; i < pixels.length; i++ )
			pixels[i] = op.applyAsInt( pixels[i] );

		BufferedImage result = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		result.setRGB( 0, 0, width, height, pixels, 0, width );
		return result;
	}
}
