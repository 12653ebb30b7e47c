package com.garvodor.model;

import java.awt.Color;
import java.util.Objects;

import javax.swing.UIManager;

/**
 * A color property value that refers to a look-and-feel color by its UIManager key (e.g.
 * "Panel.background"). As a color it has the value the key had when it was created (black if
 * the key has no color).
 */
public class SwingColor
	extends Color
{
	private final String key;

	public SwingColor( String key ) {
		super( rgbOf( key ), true );
		this.key = key;
	}

	private static int rgbOf( String key ) {
		Color color = UIManager.getColor( key );
		return (color != null) ? color.getRGB() : 0xff000000;
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof SwingColor && Objects.equals( key, ((SwingColor)obj).key );
	}

	@Override
	public int hashCode() {
		return Objects.hashCode( key );
	}

	@Override
	public String toString() {
		return key;
	}
}
