/*
 * Paints the drop feedback for a region layout over its container: it fills each region that holds
 * a component, outlines every region, and labels each region when the container is large enough.
 * The region rectangles come from the owner once, at construction, and are indexed by their
 * position on screen. Each index is mapped through mapRegionForOrientation before the owner is
 * asked for that region's component or text.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Default drop feedback of a region layout: fills the occupied regions and outlines all of them.
 */
class CellGridOverlay extends Figure {
	private final LayoutContainer container;
	private final Rectangle[] regionRects;
	final RegionLayoutSupport owner;

	CellGridOverlay(RegionLayoutSupport owner, Point location, LayoutContainer container) {
		this.owner = owner;
		this.container = container;

		// indexed by the position on screen, like the hit areas in createAction
		regionRects = owner.computeRegionBounds(true);

		// The figure takes the container's size at the given location, so the region rectangles
		// line up with the container's area.
		setBounds(location.x, location.y, container.getWidth(), container.getHeight());
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(ColorScheme.getFillColor());
		for(int r = 0; r < regionRects.length; r++) {
			// The mapping turns the screen index into the owner's region index, so fill and label
			// follow the container's orientation.
			if(owner.getRegionComponent(owner.mapRegionForOrientation(r)) != null) {
				Rectangle rect = regionRects[r];
				g.fillRect(rect.x, rect.y, rect.width, rect.height);
			}
		}

		g.setColor(ColorScheme.getOutlineColor());
		for(Rectangle rect : regionRects)
			PaintUtils.drawRectOutline(g, rect.x, rect.y, rect.width, rect.height);

		// Labels are drawn only when both sides exceed 50 pixels; a 50×200 container gets no
		// labels.
		if(container.getWidth() > 50 && container.getHeight() > 50) {
			for(int r = 0; r < regionRects.length; r++)
				drawLabel(g, regionRects[r], owner.getRegionText(owner.mapRegionForOrientation(r)));
		}
	}

	private void drawLabel(Graphics g, Rectangle r, String label) {
		// A baseline at r.y plus the ascent puts the top of the text at the top edge of the
		// region, inset 5 pixels from its left edge.
		int ty = g.getFontMetrics().getAscent();
		g.setColor(LookAndFeelUtils.isDarkTheme() ? Color.lightGray : Color.darkGray);
		g.drawString(label, r.x + 5, r.y + ty);
	}
}
