package com.garvodor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;

/**
 * Paints the background of the alignment lines; caches the component shapes (and one computed
 * value) until the layout changes.
 */
class LinePainter
{
	private static final Color SEGMENT_BACKGROUND = new Color( 0x300080ff, true );

	final Map<ComponentNode, Shape> cache = new HashMap<>();
	Object cachedValue;

	void paintBackground( Graphics2D g, ComponentSegment segment, Rectangle r ) {
		g.setColor( SEGMENT_BACKGROUND );
		g.fillRect( r.x, r.y, r.width, r.height );
	}
}
