package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A flag icon with a gap on its right, so that the text beside it does not touch it.
 */
class OffsetIcon
	implements Icon
{
	private final Icon icon;

	OffsetIcon( Icon icon ) {
		this.icon = icon;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		if( icon != null )
			icon.paintIcon( c, g, x, y );
	}

	@Override
	public int getIconWidth() {
		return (icon != null) ? icon.getIconWidth() + ScaleUtils.scale( 2 ) : 0;
	}

	@Override
	public int getIconHeight() {
		return (icon != null) ? icon.getIconHeight() : 0;
	}
}
