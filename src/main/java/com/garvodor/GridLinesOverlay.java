package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Paints grid separator lines. Edge arrays share gridBounds' coordinates, so offsets are
 * subtracted to get figure-local positions.
 */
public class GridLinesOverlay
	extends Figure
{
	private int offsetX;
	private int offsetY;
	private int[] xEdges;
	private int[] yEdges;

	public GridLinesOverlay( Point location, GridBounds gridBounds ) {
		updateBounds( location, gridBounds );
	}

	public void updateBounds( Point location, GridBounds gridBounds ) {
		offsetX = gridBounds.getX();
		offsetY = gridBounds.getY();
		xEdges = gridBounds.getXLines();
		yEdges = gridBounds.getYLines();

		// One pixel is added so the line at the far edge still falls inside the bounds.
		setBounds( location.x + offsetX, location.y + offsetY, 
			gridBounds.getWidth() + 1,
			gridBounds.getHeight() + 1 );
	}

	@Override
	public void paint(Graphics g) {
		g.setColor( getForeground() );

		// draw horizontal separators
		drawHorizontalEdges( g,
			xEdges[0] - offsetX, xEdges[xEdges.length-1] - offsetX - 1 );

		// draw vertical separators
		drawVerticalEdges( g,
		    yEdges[0] - offsetY, yEdges[yEdges.length-1] - offsetY - 1 );

		// paint children
		paintChildren( g );
	}

	void drawHorizontalEdges( Graphics g, int minX, int maxX ) {
		// A single edge, or equal first and last edges, gives maxX < minX and draws nothing.
		if( maxX < minX )
			return;

		int endIndex = yEdges.length - 1;
		for( int i = 0; i < yEdges.length; i++ ) {
			// skip adjacent same-valued lines
			int y = yEdges[i];
			if( i <= 0 || y != yEdges[i-1] ) {
				// draw the bottom of the last row one scanline above
				if( i > 0 && i == endIndex )
					y--;

				y -= offsetY;
				g.drawLine( minX, y, maxX, y );
			}
		}
	}

	void drawVerticalEdges( Graphics g, int minY, int maxY ) {
		if( maxY < minY )
			return;

		int endIndex = xEdges.length - 1;
		for( int i = 0; i < xEdges.length; i++ ) {
			// skip adjacent same-valued lines
			int x = xEdges[i];
			if( i <= 0 || x != xEdges[i-1] ) {
				// draw the right of the last column one scanline left
				if( i > 0 && i == endIndex )
					x--;

				x -= offsetX;
				g.drawLine( x, minY, x, maxY );
			}
		}
	}
}
