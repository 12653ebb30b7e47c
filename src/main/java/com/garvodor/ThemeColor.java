package com.garvodor;

import java.awt.Color;

/**
 * A color with a variant for light and one for dark look and feels; the variant is chosen
 * each time the color value is read (see LookAndFeelUtils.isDarkTheme()).
 */
public class ThemeColor
	extends Color
{
	private final int darkArgb;

	/**
	 * Both values are ARGB, e.g. 0x40000000.
	 */
	public ThemeColor( int lightArgb, int darkArgb ) {
		super( lightArgb, true );
		this.darkArgb = darkArgb;
	}

	public ThemeColor( int r, int g, int b, int darkR, int darkG, int darkB ) {
		this( r, g, b, 255, darkR, darkG, darkB, 255 );
	}

	public ThemeColor( int r, int g, int b, int a, int darkR, int darkG, int darkB, int darkA ) {
		super( r, g, b, a );
		this.darkArgb = ((darkA & 0xff) << 24) | ((darkR & 0xff) << 16) | ((darkG & 0xff) << 8) | (darkB & 0xff);
	}

	@Override
	public int getRGB() {
		return LookAndFeelUtils.isDarkTheme() ? darkArgb : super.getRGB();
	}
}
