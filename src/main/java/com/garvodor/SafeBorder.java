package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Wraps a border for the preview so that a failing border paints nothing instead of breaking
 * the dialog.
 */
class SafeBorder
	implements Border
{
	private final Border border;

	SafeBorder( Border border ) {
		this.border = border;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		try {
			border.paintBorder( c, g, x, y, width, height );
		} catch( RuntimeException ex ) {
			// the border could not paint itself
		}
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		try {
			return border.getBorderInsets( c );
		} catch( RuntimeException ex ) {
			return new Insets( 0, 0, 0, 0 );
		}
	}

	@Override
	public boolean isBorderOpaque() {
		try {
			return border.isBorderOpaque();
		} catch( RuntimeException ex ) {
			return false;
		}
	}
}
