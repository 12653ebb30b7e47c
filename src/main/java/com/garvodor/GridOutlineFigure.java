package com.garvodor;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Drop target feedback of a grid layout: the lines of the grid, continued past the last column
 * and row with cells and gaps of the default sizes up to the container's bounds.
 */
class GridOutlineFigure
	extends Figure
{
	private final int[] xLines;
	private final int[] yLines;

	GridOutlineFigure( Rectangle bounds, GridBounds grid, int cellWidth, int cellHeight, int gapWidth, int gapHeight ) {
		setBounds( bounds.x, bounds.y, bounds.width, bounds.height );
		xLines = extend( grid.getXLines(), bounds.width, cellWidth, gapWidth );
		yLines = extend( grid.getYLines(), bounds.height, cellHeight, gapHeight );
	}

	/** The lines, plus gap and cell lines after the last one up to the limit. */
	private static int[] extend( int[] lines, int limit, int cellSize, int gapSize ) {
		IntList result = new IntList();
		int last = 0;
		if( lines != null ) {
			for( int line : lines ) {
				result.add( line );
				last = line;
			}
		}
		if( cellSize > 0 ) {
			for( int pos = last + gapSize + cellSize; pos < limit; pos += gapSize + cellSize ) {
				if( gapSize > 0 )
					result.add( pos - cellSize );
				result.add( pos );
			}
		}
		return result.toArray();
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( getForeground() );
		int w = getWidth();
		int h = getHeight();
		for( int x : xLines )
			g.drawLine( x, 0, x, h - 1 );
		for( int y : yLines )
			g.drawLine( 0, y, w - 1, y );
	}
}
