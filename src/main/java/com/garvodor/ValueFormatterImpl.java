package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The Swing ValueFormatter: short display texts of AWT values (colors as r,g,b[,a],
 * dimensions, points, rectangles and insets as their numbers, fonts as FontEditor describes
 * them); other values as their string.
 */
class ValueFormatterImpl
	implements ValueFormatter
{
	static final ValueFormatterImpl INSTANCE = new ValueFormatterImpl();

	private ValueFormatterImpl() {}

	@Override
	public String format( Object value ) {
		if( value instanceof Color ) {
			Color c = (Color) value;
			return c.getRed() + "," + c.getGreen() + "," + c.getBlue()
				+ ((c.getAlpha() != 255) ? "," + c.getAlpha() : "");
		}
		if( value instanceof Dimension ) {
			Dimension d = (Dimension) value;
			return d.width + ", " + d.height;
		}
		if( value instanceof Point ) {
			Point p = (Point) value;
			return p.x + ", " + p.y;
		}
		if( value instanceof Rectangle ) {
			Rectangle r = (Rectangle) value;
			return r.x + ", " + r.y + ", " + r.width + ", " + r.height;
		}
		if( value instanceof Insets ) {
			Insets i = (Insets) value;
			return i.top + ", " + i.left + ", " + i.bottom + ", " + i.right;
		}
		if( value instanceof Font )
			return FontEditor.describeFont( (Font) value );
		return String.valueOf( value );
	}
}
