package com.garvodor;

import java.awt.Graphics;

/**
 * Drag feedback: the outline of the dragged bounds.
 */
class DefaultFigure
	extends Figure
{
	@Override
	public void paint( Graphics g ) {
		int w = getWidth();
		int h = getHeight();
		if( w <= 0 || h <= 0 )
			return;
		g.setColor( ColorScheme.getSelectionColor() );
		g.drawRect( 0, 0, w - 1, h - 1 );
	}
}
