/*
 * Draws grid lines in the margins between bounds and the visible grid area taken from the
 * GridBounds. paint first translates to the visible area's origin and calls the base class's
 * drawHorizontalEdges and drawVerticalEdges for each margin wider than zero. It then translates
 * back and fills each margin with repeated lines through drawVertical and drawHorizontal. Those
 * two methods step alternately by a pair of strides and stop as soon as a position reaches either
 * limit, so no line lands on a limit itself.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Rectangle;

public class BorderPainter2
    extends GridLinesOverlay
{
	private final Rectangle bounds;
	private final Rectangle visibleArea;

	private final GridBounds gid;

	private final int startSize;
	private final int startGap;
	private final int endSize;
	private final int endGap;

	public BorderPainter2( Rectangle bounds, GridBounds gid,
            int startSize, int startGap, int endSize, int endGap) {
		super( bounds.getLocation(), gid);
		setBounds2( bounds );

		this.bounds = bounds;
		this.visibleArea = gid.getBounds();
		this.gid = gid;

		this.startSize = startSize;
		this.startGap = startGap;
		this.endSize = endSize;
		this.endGap = endGap;
	}

	public void paint( Graphics g ) {
		g.setColor( getForeground() );

		g.translate( visibleArea.x, visibleArea.y );

		final int leftOffset = visibleArea.x;
		final int topOffset  = visibleArea.y;
        // For example, with bounds.width 100, visible x 10 and width 70, the right margin is 100 -
        // 10 - 70 = 20.
        final int rightOffset = bounds.width - visibleArea.x - visibleArea.width;
		final int bottomOffset = bounds.height - visibleArea.y - visibleArea.height;

		if( leftOffset > 0 )
			drawHorizontalEdges( g, -leftOffset + 1, -1 );
		if( rightOffset > 0 )
			drawHorizontalEdges( g, visibleArea.width, visibleArea.width + rightOffset - 2 );

		if( topOffset > 0)
			drawVerticalEdges( g, -topOffset+1, -1 );
		if( bottomOffset > 0)
            drawVerticalEdges( g, visibleArea.height, visibleArea.height +bottomOffset - 2);

		// Undoes the translate, so the coordinates below are relative to bounds again.
		g.translate( -visibleArea.x, -visibleArea.y );
		if( leftOffset > 0) {
			int x = visibleArea.x;
			// In right-to-left order with xCount 0, stepping starts endSize further right.
			if( gid.xCount == 0 && !gid.leftToRight )
				x += endSize;

			// The steps are negative, so drawing starts at coord2, the visible area's left edge,
			// and walks left toward 0.
			drawVertical( g, 0, x, -startSize, -endSize );
		}
		if( rightOffset > 0 ) {
			int x = visibleArea.x + visibleArea.width - 1;
			// When xCount is 0 in left-to-right order, the start moves endSize - 1 to the left.
			if( gid.xCount == 0 && gid.leftToRight )
			    x -= endSize-1;

			// The steps are positive, so drawing starts at coord1 and walks right until
			// bounds.width - 1.
			drawVertical( g, x, bounds.width - 1, startSize, endSize );
        }

		if( topOffset > 0) {
			int y = visibleArea.y;
			if( gid.yCount == 0 && !gid.topToBottom )
				y += endGap;

			// As for the left margin, negative steps walk up from the visible top edge toward 0.
			drawHorizontal( g, 0, y, -startGap, -endGap );
		}
	    if( bottomOffset > 0) {
			int y = visibleArea.y + visibleArea.height - 1;
			if( gid.yCount == 0 && gid.topToBottom )
			    y -= endGap-1;

			drawHorizontal( g, y, bounds.height - 1, startGap, endGap );
		}
	}

	/**
	 * Alternates stepB then stepA from the start position. For example, coord1 0, coord2 30, stepA
	 * -5 and stepB -3 start at 30 and draw at 27, 22, 19, 14, 11, 6 and 3, then stop when the next
	 * step reaches -2.
	 */
	private void drawHorizontal( Graphics g, int coord1, int coord2, int stepA, int stepB ) {
		int x1 = 1;
		// Each line spans from 1 to width - 2, leaving one pixel free at both ends.
		int x2 = bounds.width - 2;

		int y = stepA > 0 ? coord1 : coord2;
		while( true ) {
			// A zero stepB skips the first stride, so a line comes at every stepA.
			if( stepB != 0 ) {
				y += stepB;
				if( y <= coord1 || y >= coord2 )
					break;
				g.drawLine( x1, y, x2, y );
			}

			y += stepA;
			if( y <= coord1 || y >= coord2 )
				break;
			g.drawLine( x1, y, x2, y );
		}
	}

	/**
	 * This mirrors drawHorizontal on the x axis, with lines running from 1 to height - 2.
	 */
	private void drawVertical( Graphics g, int coord1, int coord2, int stepA, int stepB ) {
		int y1 = 1;
		int y2 = bounds.height - 2;

		int x = stepA > 0 ? coord1 : coord2;
		while( true ) {
			if( stepB != 0 ) {
				x += stepB;
				if( x <= coord1 || x >= coord2 )
					break;
				g.drawLine( x, y1, x, y2 );
			}

			x += stepA;
			if( x <= coord1 || x >= coord2 )
				break;
			g.drawLine( x, y1, x, y2 );
		}
	}

}
