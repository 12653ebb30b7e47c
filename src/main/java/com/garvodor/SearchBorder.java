package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * The frame of a {@link SearchPanel}'s result area (list or "nothing found" label): a line
 * that separates it from the search field above.
 */
class SearchBorder
	extends AbstractBorder
{
	final SearchPanel panel;
	final HelpPanel context;

	SearchBorder( SearchPanel panel, HelpPanel context ) {
		this.panel = panel;
		this.context = context;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Color color = UIManager.getColor( "Separator.foreground" ); //NON-NLS
		g.setColor( (color != null) ? color : Color.gray );
		g.drawLine( x, y, x + width - 1, y );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		insets.set( 1, 0, 0, 0 );
		return insets;
	}
}
