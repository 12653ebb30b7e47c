/*
 * Converts between RGB colors and HSL using the usual formulas. Hue is in degrees and saturation
 * and lightness in percent, both ways; fromHsb builds each channel through hueToRgb and clamps it
 * to 0..1.
 */
package com.garvodor;

import java.awt.Color;

/**
 * Conversion between RGB colors and hue (0-360), saturation (0-100) and lightness (0-100) (HSL).
 */
class ColorHsb
{
	/**
	 * Returns { hue, saturation, lightness } of the color.
	 */
	static float[] toHsb( Color color ) {
		float r = color.getRed() / 255f;
		float g = color.getGreen() / 255f;
		float b = color.getBlue() / 255f;
		float max = Math.max( r, Math.max( g, b ) );
		float min = Math.min( r, Math.min( g, b ) );
		float l = (max + min) / 2;

		float h = 0;
		float s = 0;
		if( max != min ) {
			float d = max - min;
			// Pure red, r=1 g=0 b=0, gives max 1, min 0 and l 0.5, so s = 1/1 = 1 and h = 0: the
			// result is {0, 100, 50}.
			s = (l > 0.5f) ? d / (2 - max - min) : d / (max + min);
			if( max == r )
				h = (g - b) / d + (g < b ? 6 : 0);
			else if( max == g )
				h = (b - r) / d + 2;
			else
				h = (r - g) / d + 4;
			h *= 60;
		}
		return new float[] { h, s * 100, l * 100 };
	}

	/**
	 * Returns the color of hue (0-360), saturation (0-100), lightness (0-100) and alpha (0-1).
	 */
	static Color fromHsb( float h, float s, float l, float alpha ) {
		s /= 100;
		l /= 100;
		float q = (l < 0.5f) ? l * (1 + s) : l + s - l * s;
		float p = 2 * l - q;
		// A negative hue wraps: -30 gives -30/360 = -0.083, plus 1 is 0.917, which is 330 degrees.
		float hue = (h % 360) / 360f;
		if( hue < 0 )
			hue += 1;
		return new Color( clamp( hueToRgb( p, q, hue + 1/3f ) ), clamp( hueToRgb( p, q, hue ) ),
			clamp( hueToRgb( p, q, hue - 1/3f ) ), clamp( alpha ) );
	}

	private static float hueToRgb( float p, float q, float t ) {
		if( t < 0 )
			t += 1;
		if( t > 1 )
			t -= 1;
		if( t < 1/6f )
			return p + (q - p) * 6 * t;
		if( t < 1/2f )
			return q;
		if( t < 2/3f )
			return p + (q - p) * (2/3f - t) * 6;
		return p;
	}

	private static float clamp( float v ) {
		return Math.max( 0, Math.min( 1, v ) );
	}
}
