package com.garvodor.model;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A border property value that refers to a look-and-feel border by its UIManager key (e.g.
 * "ScrollPane.border"). As a border it paints the given border, else the key's border.
 */
public class SwingBorder
	implements Border
{
	private final String key;
	private transient Border border;

	public SwingBorder( String key ) {
		this( key, null );
	}

	public SwingBorder( String key, Border border ) {
		this.key = key;
		this.border = border;
	}

	public String getKey() {
		return key;
	}

	private Border getBorder() {
		if( border == null ) {
			border = UIManager.getBorder( key );
			if( border == null )
				border = new EmptyBorder( 0, 0, 0, 0 );
		}
		return border;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		getBorder().paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return getBorder().getBorderInsets( c );
	}

	@Override
	public boolean isBorderOpaque() {
		return getBorder().isBorderOpaque();
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof SwingBorder && Objects.equals( key, ((SwingBorder)obj).key );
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
