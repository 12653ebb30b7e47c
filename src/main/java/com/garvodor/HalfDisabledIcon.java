package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Paints one half of an icon as it is and the other half disabled, so a two-part button icon
 * shows which part the mouse is over.
 */
class HalfDisabledIcon
	implements Icon
{
	private final Icon icon;
	private final Icon disabledIcon;
	private final boolean topEnabled;

	HalfDisabledIcon( JComponent c, Icon icon, boolean topEnabled ) {
		this.icon = icon;
		this.topEnabled = topEnabled;
		Icon disabled = UIManager.getLookAndFeel().getDisabledIcon( c, icon );
		this.disabledIcon = (disabled != null) ? disabled : icon;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		int half = getIconHeight() / 2;
		int width = getIconWidth();

		Graphics top = g.create( x, y, width, half );
		Graphics bottom = g.create( x, y + half, width, getIconHeight() - half );
		try {
			(topEnabled ? icon : disabledIcon).paintIcon( c, top, 0, 0 );
			(topEnabled ? disabledIcon : icon).paintIcon( c, bottom, 0, -half );
		} finally {
			top.dispose();
			bottom.dispose();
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
