package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Icon of an {@link ActionButton}: the action's icon followed by a small
 * arrow that shows that the button has a drop-down menu.
 */
class ButtonIcon
	implements Icon
{
	private static final int ARROW_GAP = 3;
	private static final int ARROW_WIDTH = 7;
	private static final int ARROW_HEIGHT = 4;

	private final ActionButton button;
	private final Icon icon;

	ButtonIcon( ActionButton button, Icon icon ) {
		this.button = button;
		this.icon = icon;
	}

	/**
	 * Whether the x coordinate (relative to the icon) is over the action's icon
	 * (and not over the arrow).
	 */
	boolean isOverIcon( int x ) {
		return x < getActionIconWidth() + ScaleUtils.scale( ARROW_GAP ) / 2;
	}

	private int getActionIconWidth() {
		return (icon != null) ? icon.getIconWidth() : 0;
	}

	@Override
	public int getIconWidth() {
		return getActionIconWidth() + ScaleUtils.scale( ARROW_GAP + ARROW_WIDTH );
	}

	@Override
	public int getIconHeight() {
		return Math.max( (icon != null) ? icon.getIconHeight() : 0, ScaleUtils.scale( ARROW_HEIGHT ) );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		int height = getIconHeight();
		if( icon != null )
			icon.paintIcon( c, g, x, y + (height - icon.getIconHeight()) / 2 );

		// arrow pointing down, vertically centered
		int aw = ScaleUtils.scale( ARROW_WIDTH );
		int ah = ScaleUtils.scale( ARROW_HEIGHT );
		int ax = x + getActionIconWidth() + ScaleUtils.scale( ARROW_GAP );
		int ay = y + (height - ah) / 2;
		Polygon arrow = new Polygon(
			new int[] { ax, ax + aw, ax + aw / 2 },
			new int[] { ay, ay, ay + ah }, 3 );

		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g2.setColor( button.isEnabled() ? button.getForeground() : LookAndFeelUtils.getInactiveSelectionBackground() );
			g2.fill( arrow );
		} finally {
			g2.dispose();
		}
	}
}
