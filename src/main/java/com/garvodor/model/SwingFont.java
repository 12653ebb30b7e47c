package com.garvodor.model;

import java.awt.Font;
import java.util.Objects;

import javax.swing.UIManager;

/**
 * A font property value that refers to a look-and-feel font by its UIManager key (e.g.
 * "Label.font"). As a font it has the value the key had when it was created.
 */
public class SwingFont
	extends Font
{
	private final String key;

	public SwingFont( String key ) {
		super( fontOf( key ) );
		this.key = key;
	}

	private static Font fontOf( String key ) {
		Font font = UIManager.getFont( key );
		return (font != null) ? font : new Font( Font.DIALOG, Font.PLAIN, 12 );
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof SwingFont && Objects.equals( key, ((SwingFont)obj).key );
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
