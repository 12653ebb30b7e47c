/*
 * Draws a small chevron centered in a scaled 16-unit square, pointing right or turned a quarter
 * turn to point down when its ToolbarButton is checked.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

class ChevronIcon implements Icon
{
	private ChevronIcon()
	{}

	static final ChevronIcon INSTANCE = new ChevronIcon();

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y)
	{
		// Works on a copy so the translation, rotation and stroke do not leak into the caller's
		// Graphics; the copy is disposed in finally.
		Graphics2D g2 = (Graphics2D) g.create();
		
		int scale = getIconWidth();
		int swidth = ScaleUtils.scale( 7);
		// At scale 1: swidth 7, glength 3, so x1 = (16-3)>>1 = 6 and y1 = (16-7)>>1 = 4, giving a
		// chevron 3 wide and 6 tall.
		int glength = swidth >> 1;
		int x1 = (scale - glength) >> 1;
		int y1 = (scale - swidth) >> 1;
		GeneralPath gp = new GeneralPath();
		gp.moveTo( x1, y1);
		gp.lineTo( x1 + glength, y1 + glength);
		gp.lineTo( x1, y1  + (glength << 1));
		
		try
		{
			// The path is built relative to the icon origin, so translating first lets the
			// rotation pivot on the icon center.
			g2.translate( x, y);
			// if checked rotate 90 degrees
			if (((ToolbarButton)c).isChecked())
				g2.rotate( Math.toRadians( 90), scale >> 1, scale >> 1);
			// The painted component must be a ToolbarButton with a FlatToggleButtonUI, or these casts
			// throw.
			g2.setColor( ((FlatToggleButtonUI) ((ToolbarButton)c).getUI()).highlightTextColor);
			g2.setStroke( new BasicStroke( 2 * ScaleUtils.scaleFactor()));
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.draw( gp);
		}
		finally
		{
			g2.dispose();
		}
	}

	@Override
	public int getIconWidth()
	{
		return ScaleUtils.scale( 16);
	}

	@Override
	public int getIconHeight()
	{
		return ScaleUtils.scale( 16);
	}
}
