/*
 * Supplies a shared tab border through getInstance. Its insets add one pixel on the left, top and
 * bottom to any button margin. It draws a highlight line on the left and top and a shadow line at
 * the bottom, and in dark themes both colors are derived from the component's background.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Border for tabs that paints left, top and bottom lines.
 */
public class TabBorder
	implements Border
{
	private static TabBorder instance;

	public static TabBorder getInstance() {
		if( instance == null )
			instance = new TabBorder();
		return instance;
	}

	protected TabBorder() {
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		// The right inset is zero because no right line is drawn; a button margin of 2,4,2,4 gives
		// insets 3,5,3,4.
		Insets insets = new Insets( 1, 1, 1, 0 );
		if( c instanceof AbstractButton ) {
			Insets margin = ((AbstractButton)c).getMargin();
			if( margin != null ) {
				insets.top += margin.top;
				insets.left += margin.left;
				insets.bottom += margin.bottom;
				insets.right += margin.right;
			}
		}
		return insets;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
		boolean dark = LookAndFeelUtils.isDarkTheme();
		// In dark themes both colors come from the component's own background instead of white and
		// the TabbedPane shadow default.
		Color highlight = (!dark) ? Color.white : LookAndFeelUtils.adjustBrightness( c.getBackground(), 10 );
		Color shadow    = (!dark) ? UIManager.getColor( "TabbedPane.shadow" ) : LookAndFeelUtils.darken( c.getBackground(), 30 );

		g.translate( x, y );

		// paint left and top border with "highlight" color
		g.setColor( highlight );
		// The left line stops short of the first and last rows, which the top and bottom lines
		// cover.
		g.drawLine( 0, 1, 0, height - 2 );
		g.drawLine( 0, 0, width - 1, 0 );

		// paint bottom border with "shadow" color
		g.setColor( shadow );
		g.drawLine( 0, height - 1, width - 1, height - 1 );

		// Restores the translation so that later painting with this Graphics is not offset.
		g.translate( -x, -y );
	}
}
