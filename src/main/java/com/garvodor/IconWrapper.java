/*
 * Paints the wrapped icon unchanged unless selected; when selected, it renders the icon into an
 * offscreen ARGB buffer, tints it there with the selection foreground, and draws the buffer at the
 * requested place.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * An icon of a list or combo box item that is tinted with the selection foreground while its
 * item is selected (renderers call setSelected before painting).
 */
public class IconWrapper
	implements Icon
{
	private final Icon icon;
	private boolean selected;

	public IconWrapper( Icon icon ) {
		this.icon = icon;
	}

	public void setSelected( boolean selected ) {
		this.selected = selected;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		Color tint = selected ? LookAndFeelUtils.getSelectionForeground() : null;
		// Nonpositive sizes also skip the buffer, because BufferedImage rejects zero or negative
		// dimensions.
		if( tint == null || getIconWidth() <= 0 || getIconHeight() <= 0 ) {
			icon.paintIcon( c, g, x, y );
			return;
		}

		BufferedImage image = new BufferedImage( getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g2 = image.createGraphics();
		try {
			icon.paintIcon( c, g2, 0, 0 );
			// SRC_ATOP keeps the buffer's alpha, so only pixels the icon painted get tinted and
			// transparent areas stay clear; at 0.5 each covered pixel moves halfway toward the
			// tint.
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_ATOP, 0.5f ) );
			g2.setColor( tint );
			g2.fillRect( 0, 0, image.getWidth(), image.getHeight() );
		} finally {
			// Disposing in finally releases the graphics context even when the wrapped icon's
			// painting throws.
			g2.dispose();
		}
		g.drawImage( image, x, y, null );
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}
}
