/*
 * Implements LayoutMetrics from an ARGB pixel's alpha byte: alpha above 64 counts as enabled, and
 * getEnd caps alpha at 0x20 while keeping the RGB bits.
 */
package com.garvodor;

final class ArgbAlphaAdjuster
	implements LayoutMetrics
{
	private static final int ENABLED_ALPHA_THRESHOLD = 64; // 1/4
	private static final int DIM_ALPHA_THRESHOLD = 32; // 1/8

	@Override
	public boolean isEnabledAt( int rgb ) {
		return (((rgb >> 24) & 0xFF) > ENABLED_ALPHA_THRESHOLD);
	}

	@Override
	public int getStart( int rgb, int refSize ) {
		return 0;
	}

	@Override
	public int getEnd( int rgb, int refSize ) {
		return ((rgb >> 24) & 0xFF) > DIM_ALPHA_THRESHOLD
			? (0x20 << 24) | (rgb & 0x00FFFFFF) // 1/8
			: rgb;
	}
}
