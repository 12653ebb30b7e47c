package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon helpers.
 */
class IconUtils
{
	/**
	 * An icon that paints the second icon over the first one, both centered; as large as the
	 * larger of them.
	 */
	static Icon combine( Icon base, Icon overlay ) {
		return new Icon() {
			@Override
			public void paintIcon( Component c, Graphics g, int x, int y ) {
				int width = getIconWidth();
				int height = getIconHeight();
				base.paintIcon( c, g, x + (width - base.getIconWidth()) / 2, y + (height - base.getIconHeight()) / 2 );
				overlay.paintIcon( c, g, x + (width - overlay.getIconWidth()) / 2, y + (height - overlay.getIconHeight()) / 2 );
			}

			@Override
			public int getIconWidth() {
				return Math.max( base.getIconWidth(), overlay.getIconWidth() );
			}

			@Override
			public int getIconHeight() {
				return Math.max( base.getIconHeight(), overlay.getIconHeight() );
			}
		};
	}
}
