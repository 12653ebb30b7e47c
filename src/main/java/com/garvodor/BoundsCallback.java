package com.garvodor;

/** Used to set bounds for a component. */
interface BoundsCallback
{
	/**
	 * Implementations receive the node, the element width and height, and the grid's column and
	 * row counts.
	 */
	public void applyBounds( LayoutNode node, int eltWid, int eltHgt, int columnCount, int rowCount );
}
