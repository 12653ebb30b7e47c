package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Feedback that highlights a column or row handle (the guide of the line a drop goes to).
 */
class GuideLineFigure
	extends Figure
{
	@Override
	public void paint( Graphics g ) {
		Color c = ColorScheme.getSelectionColor();
		g.setColor( new Color( c.getRed(), c.getGreen(), c.getBlue(), 96 ) );
		g.fillRect( 0, 0, getWidth(), getHeight() );
	}
}
