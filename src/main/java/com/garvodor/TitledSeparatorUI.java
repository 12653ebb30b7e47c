/*
 * Popup-menu separator that shows a title centered between two rules. Each rule is a
 * foreground-colored line with a background-colored line one pixel below it. The preferred size
 * asks for no width and one line of font height.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicPopupMenuSeparatorUI;

class TitledSeparatorUI
	extends BasicPopupMenuSeparatorUI
{
	@Override
	public void paint( Graphics g, JComponent c ) {
		// The component must be a MenuLabelItem, or this cast throws.
		String title = ((MenuLabelItem)c).getTitle();
		LookAndFeelUtils.applyDesktopHints( g );
		FontMetrics fm = g.getFontMetrics();

		int sw = fm.stringWidth( title );
		Dimension size = c.getSize();
		// Width 200 and title width 40 give width2 80 and width2s 76: rules run 0 to 76 and 124 to
		// 200, the text spans 80 to 120, leaving a 4 px gap on each side.
		int width2 = (size.width - sw) / 2;
		int width2s = width2 - 4;
		int y = fm.getHeight() / 2;

		// fill menu background for Plastic Look and Feels
		if( isPlasticLookAndFeel() ) {
			g.setColor( UIManager.getColor( "MenuItem.background" ) );
			g.fillRect( 0, 0, size.width, size.height );
		}

		g.setColor( c.getForeground() );
		g.drawLine( 0, y, width2s, y );
		g.drawLine( size.width - width2s, y, size.width, y );

		y++;
		g.setColor( c.getBackground() );
		g.drawLine( 0, y, width2s, y );
		g.drawLine( size.width - width2s, y, size.width, y );

		g.setColor( Color.gray );
		g.drawString( title, width2s + 4, fm.getAscent() );
	}

	@Override
	public Dimension getPreferredSize( JComponent c ) {
		FontMetrics fm = c.getFontMetrics( c.getFont() );
		return new Dimension( 0, fm.getHeight() );
	}

	private boolean isPlasticLookAndFeel() {
		// Walks the superclass chain by class name, so subclasses of PlasticLookAndFeel also get
		// the background fill.
		Class cl = UIManager.getLookAndFeel().getClass();
		while( cl != null ) {
			String clName = cl.getName();
			if( clName.equals( "com.jgoodies.looks.plastic.PlasticLookAndFeel" ) )
				return true;
			cl = cl.getSuperclass();
		}
		return false;
	}
}
