package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * Utility class to fill border areas.
 */
public class BorderPainter
{
	/**
	 * Fills the area between the outer rectangle and its insets.
	 */
	public static void fillBorderArea(Graphics g, int x, int y,
			int width, int height, Insets insets)
	{
		Area area = new Area(new Rectangle(x, y, width, height));
		area.subtract(new Area(new Rectangle(x + insets.left, y + insets.top,
			width - insets.left - insets.right, height - insets.top - insets.bottom)));
		((Graphics2D)g).fill(area);
	}
}
