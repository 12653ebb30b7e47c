/*
 * Icon that paints nothing but reports a size, 16x16 by default. The size is scaled through
 * ScaleUtils on every query, so the icon reserves space without drawing.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class EmptyIcon
	implements Icon
{
	public static final Icon EMPTY_ICON = new EmptyIcon();

	private final int width;
	private final int height;

	public EmptyIcon() {
		this( 16, 16 );
	}

	public EmptyIcon( int width, int height ) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getIconWidth() {
		return ScaleUtils.scale( width );
	}

	@Override
	public int getIconHeight() {
		return ScaleUtils.scale( height );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
	}
}
