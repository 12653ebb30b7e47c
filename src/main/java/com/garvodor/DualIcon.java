/*
 * Paints two icons, either of which may be null, side by side as one Swing icon, each centered
 * vertically in the taller height; the gap is added only when both are present.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Two icons side by side, vertically centered, with a gap between them.
 */
class DualIcon
	implements Icon
{
	private final Icon icon1;
	private final Icon icon2;
	private final int gap;

	DualIcon( Icon icon1, Icon icon2, int gap ) {
		this.icon1 = icon1;
		this.icon2 = icon2;
		this.gap = gap;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		int height = getIconHeight();
		if( icon1 != null )
			icon1.paintIcon( c, g, x, y + (height - icon1.getIconHeight()) / 2 );
		if( icon2 != null ) {
			// E.g. a 16-wide first icon and gap 4 start the second at x + 20; without a first icon
			// it starts at x.
			int x2 = x + ((icon1 != null) ? icon1.getIconWidth() + gap : 0);
			icon2.paintIcon( c, g, x2, y + (height - icon2.getIconHeight()) / 2 );
		}
	}

	@Override
	public int getIconWidth() {
		int width1 = (icon1 != null) ? icon1.getIconWidth() : 0;
		int width2 = (icon2 != null) ? icon2.getIconWidth() : 0;
		return width1 + width2 + ((icon1 != null && icon2 != null) ? gap : 0);
	}

	@Override
	public int getIconHeight() {
		return Math.max( (icon1 != null) ? icon1.getIconHeight() : 0, (icon2 != null) ? icon2.getIconHeight() : 0 );
	}
}
