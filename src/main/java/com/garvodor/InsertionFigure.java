package com.garvodor;

import java.awt.Graphics;

/**
 * Feedback that marks where moved columns or rows are inserted (the handle of the line at the
 * drop index).
 */
class InsertionFigure
	extends Figure
{
	@Override
	public void paint( Graphics g ) {
		g.setColor( ColorScheme.getSelectionColor() );
		g.fillRect( 0, 0, getWidth(), getHeight() );
	}
}
