/*
 * Color that switches between a primary and an alternate value according to the class-wide
 * useAlternate flag, applied when refreshColor runs.
 */
package com.garvodor;

import java.awt.Color;

public class SwitchableColorPair
	extends LafCache
{
	/**
	 * Shared by all instances; a change reaches each pair's color on its next refreshColor.
	 */
	static boolean useAlternate;

	private final Color primaryColor;
	private final Color alternateColor;

	public SwitchableColorPair( int r1, int g1, int b1, int r2, int g2, int b2 ) {
		// Both colors fully opaque (alpha 255).
		this( r1, g1, b1, 255, r2, g2, b2, 255 );
	}

	public SwitchableColorPair( int r1, int g1, int b1, int a1, int r2, int g2, int b2, int a2 ) {
		// Packs each pair as ARGB, with every component masked to 8 bits; for example r=255,
		// g=128, b=0, a=255 gives 0xFFFF8000.
		this( (a1 & 0xff) << 24 | (r1 & 0xff) << 16 | (g1 & 0xff) << 8 | (b1 & 0xff),
			  (a2 & 0xff) << 24 | (r2 & 0xff) << 16 | (g2 & 0xff) << 8 | (b2 & 0xff) );
	}

	public SwitchableColorPair( int rgba1, int rgba2 ) {
		primaryColor = new Color( rgba1, true );
		alternateColor = new Color( rgba2, true );
	}

	public SwitchableColorPair( Color primaryColor, Color alternateColor ) {
		this.primaryColor = primaryColor;
		this.alternateColor = alternateColor;
	}

	@Override
	protected void refreshColor() {
		color = useAlternate ? alternateColor : primaryColor;
	}
}
