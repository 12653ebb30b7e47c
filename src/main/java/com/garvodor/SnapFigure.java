/*
 * Color swatch built from the color scheme's primary and secondary colors.
 */
package com.garvodor;

public class SnapFigure extends ColorSwatch
{
	public SnapFigure() {
		super(ColorScheme.getPrimaryColor(), ColorScheme.getSecondaryColor());
	}
}
