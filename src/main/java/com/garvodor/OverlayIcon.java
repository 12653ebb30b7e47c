package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon with a second icon painted over it at the given offset (the size is the base icon's).
 */
class OverlayIcon
	implements Icon
{
	private final Icon icon;
	private final Icon overlay;
	private final int overlayX;
	private final int overlayY;

	OverlayIcon( Icon icon, Icon overlay, int overlayX, int overlayY ) {
		this.icon = icon;
		this.overlay = overlay;
		this.overlayX = overlayX;
		this.overlayY = overlayY;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		icon.paintIcon( c, g, x, y );
		if( overlay != null )
			overlay.paintIcon( c, g, x + overlayX, y + overlayY );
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
