package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Selection frame of a component in a grid layout that also outlines the component's grid cell.
 */
class SizeConstraintInfo
	extends SelectionFrame
{
	private static final Color CELL_COLOR = new Color( 0x800080ff, true );

	/** The cell bounds relative to the frame, null if unknown. */
	private Rectangle cellBounds;

	SizeConstraintInfo( int activeHandles ) {
		super( activeHandles );
	}

	/**
	 * Sets the bounds of the grid cell; both rectangles are in view coordinates.
	 */
	void setCellBounds( Rectangle cellBounds, Rectangle componentBounds ) {
		Rectangle r = new Rectangle( cellBounds );
		r.translate( -componentBounds.x, -componentBounds.y );
		if( !r.equals( this.cellBounds ) ) {
			this.cellBounds = r;
			repaint();
		}
	}

	@Override
	public void paint( Graphics g ) {
		if( cellBounds != null ) {
			g.setColor( CELL_COLOR );
			g.drawRect( cellBounds.x, cellBounds.y, cellBounds.width - 1, cellBounds.height - 1 );
		}
		super.paint( g );
	}
}
