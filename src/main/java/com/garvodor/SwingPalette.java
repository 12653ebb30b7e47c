/*
 * Singleton LabelSource that names the Swing palette resource and its palette file name.
 */
package com.garvodor;

/**
 * Palette for Java Swing components.
 */
public class SwingPalette
	extends LabelSource
{
	/**
	 * The only instance, since the constructor is private.
	 */
	public static final SwingPalette INSTANCE = new SwingPalette();

	private SwingPalette() {}

	@Override
	public String getDefaultPaletteResource() {
		return "com/garvodor/swing/swing.palette";
	}

	@Override
	public String getPaletteFileName() {
		return "default.palette";
	}
}
