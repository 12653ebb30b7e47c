package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Paints another icon partly transparent (e.g. as rollover variant).
 */
public class DimmedIcon
	implements Icon
{
	private final Icon icon;
	private final float alpha;

	public DimmedIcon( Icon icon ) {
		this( icon, 0.5f );
	}

	public DimmedIcon( Icon icon, float alpha ) {
		this.icon = icon;
		this.alpha = alpha;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha ) );
			icon.paintIcon( c, g2, x, y );
		} finally {
			g2.dispose();
		}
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
