package com.garvodor;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.border.AbstractBorder;

/**
 * A border that shows a text before the content of a list cell (in the list's font, dimmed),
 * and makes room for it.
 */
class LeadingTextBorder
	extends AbstractBorder
{
	private final String text;
	private final JList<?> list;

	LeadingTextBorder( CharSequence text, JList<?> list ) {
		this.text = text.toString();
		this.list = list;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		FontMetrics fm = c.getFontMetrics( list.getFont() );
		g.setFont( list.getFont() );
		g.setColor( UiColors.DISABLED_FOREGROUND );
		g.drawString( text, x + getGap(), y + (height - fm.getHeight()) / 2 + fm.getAscent() );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		FontMetrics fm = c.getFontMetrics( list.getFont() );
		insets.set( 0, getGap() + fm.stringWidth( text ) + getGap(), 0, 0 );
		return insets;
	}

	private static int getGap() {
		return ScaleUtils.scale( 2 );
	}
}
