/*
 * Paints a small square whose size is DEFAULT_SIZE passed through ScaleUtils.scale. When the UI is
 * not scaled, it paints any set icon at its natural size. When the UI is scaled, an ImageIcon's
 * image is stretched to the component bounds. In every other case, including a non-ImageIcon under
 * scaling, it draws a foreground-coloured frame around a background-coloured interior.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Paints an icon or, if there is none, a framed box.
 */
public class IconWell
	extends ColorSwatch
{
	public static final int DEFAULT_SIZE = 7;

	static final Color FOREGROUND_COLOR = new ThemeColor(255, 255, 255, 192, 255, 255, 255, 64);
	static final Color SELECTION_COLOR = new ThemeColor(0, 95, 192, 192, 178, 215, 255, 192);

	private Icon icon;

	public IconWell()
	{
		setForeground( FOREGROUND_COLOR );
		setBackground( Color.gray );

		// The size starts at 7 before scaling, so a scale factor of 2 gives a 14 by 14 square.
		setSize( ScaleUtils.scale(DEFAULT_SIZE), ScaleUtils.scale(DEFAULT_SIZE) );
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	@Override
	public void paint(Graphics g) {
		int x = 0;
		int y = 0;
		int width = getWidth();
		int height = getHeight();

		// A non-ImageIcon icon under scaling matches neither icon branch and falls through to the
		// frame.
		if( icon != null && !ScaleUtils.isUIScaled())
			icon.paintIcon(null, g, 0, 0);
		else if( icon instanceof ImageIcon && ScaleUtils.isUIScaled())
			g.drawImage(((ImageIcon)icon).getImage(), x, y, width, height, null);
		else
			PaintUtils.paintRegion((Graphics2D) g, 0, 0, width, height, this::drawScaledBorder);
	}

	private void drawScaledBorder(Graphics2D g, int x, int y, int w, int h, double deviceScale) {
		int scale = 1;
		// With device scaling, the frame thickness becomes device pixels and w and h are
		// recomputed from the component size, replacing the values passed in.
		if(deviceScale != 1.0) {
			scale = PaintUtils.toDevicePixels(deviceScale);
			w = ScaleUtils.scaleBy(getWidth(), deviceScale);
			h = ScaleUtils.scaleBy(getHeight(), deviceScale);
		}

		Area a1 = new Area(new Rectangle(x, y, w, h));
		// Inset by scale on every side. For example, w = 7 and scale = 1 give an inner box 5 wide,
		// so a1 becomes a 1-pixel ring after the subtraction.
		Area a2 = new Area(new Rectangle(x + scale, y + scale, w - scale * 2, h - scale * 2));
		a1.subtract(a2);

		g.setColor(getForeground());
		g.fill(a1);

		g.setColor(getBackground());
		g.fill(a2);
	}
}
