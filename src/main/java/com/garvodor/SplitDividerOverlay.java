package com.garvodor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Figure laid over a container at the given location that paints the areas of a Host split. The
 * area rectangles are fetched once in the constructor, so later layout changes are not reflected.
 * Index 0 is filled when a left component exists and index 1 when a right one exists. Every area
 * is outlined, and labels appear only when the container is over 50 pixels both wide and tall.
 */
class SplitDividerOverlay extends Figure {
	private final Container container;
	private final Rectangle[] splitRects;
	final Host splitter;

	SplitDividerOverlay(Host splitter, Point location, Container container) {
		this.splitter = splitter;
		this.container = container;

		// Indexes 0 and 1 are read in paint, so this must return at least two rectangles.
		splitRects = splitter.getAreaRectangles(true);

		setBounds(location.x, location.y, container.getWidth(), container.getHeight());
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(ColorScheme.getFillColor());
		if(splitter.leftComponent != null) {
			Rectangle rect = splitRects[0];
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
		}
		if(splitter.rightComponent != null) {
			Rectangle rect = splitRects[1];
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
		}

		g.setColor(ColorScheme.getOutlineColor());
		for(Rectangle rect : splitRects)
			PaintUtils.drawRectOutline(g, rect.x, rect.y, rect.width, rect.height);

		if(container.getWidth() > 50 && container.getHeight() > 50) {
			boolean leftRight = splitter.isHorizontalSplit();
			drawLabel(g, splitRects[0], leftRight ? "Left" : "Top");
			drawLabel(g, splitRects[1], leftRight ? "Right" : "Bottom");
		}
	}

	private void drawLabel(Graphics g, Rectangle r, String label) {
		// Drawing at the font ascent puts the top of the text at the rectangle's top edge, inset 5
		// pixels from the left.
		int ty = g.getFontMetrics().getAscent();
		// The label gray depends on the theme: light on dark themes, dark otherwise.
		g.setColor(LookAndFeelUtils.isDarkTheme() ? Color.lightGray : Color.darkGray);
		g.drawString(label, r.x + 5, r.y + ty);
	}
}
