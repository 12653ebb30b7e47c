package com.garvodor;

import java.awt.Color;

/**
 * A color that follows the look and feel: each use asks the subclass to bring {@link #color}
 * up to date (refreshColor), so one instance can be kept in a static field.
 */
public abstract class LafCache
	extends Color
{
	/** The current color, set by refreshColor. */
	protected Color color;

	protected LafCache() {
		super( 0 );
	}

	/**
	 * Brings {@link #color} up to date.
	 */
	protected abstract void refreshColor();

	/**
	 * Called on look and feel changes: colors from UIManager are read again.
	 */
	public static void refresh() {
		UIColorResource.themeVersion++;
	}

	@Override
	public int getRGB() {
		refreshColor();
		return (color != null) ? color.getRGB() : super.getRGB();
	}
}
