package com.garvodor;

import net.miginfocom.layout.ComponentWrapper;

/**
 * One occupied cell of a MigLayout grid: its column and row, its spans, the flow direction and
 * the components in it, in container order. See IdeGridCellResolver.getGridCells.
 */
class IdeCell
{
	final int x;
	final int y;
	/** Spans of the widest and highest component in the cell. */
	int spanX;
	int spanY;
	final boolean flowx;
	ComponentWrapper[] components = new ComponentWrapper[0];

	IdeCell( int x, int y, boolean flowx ) {
		this.x = x;
		this.y = y;
		this.flowx = flowx;
	}

	void addComponent( ComponentWrapper cw, int spanX, int spanY ) {
		ComponentWrapper[] newComponents = new ComponentWrapper[components.length + 1];
		System.arraycopy( components, 0, newComponents, 0, components.length );
		newComponents[components.length] = cw;
		components = newComponents;

		this.spanX = Math.max( this.spanX, spanX );
		this.spanY = Math.max( this.spanY, spanY );
	}

	/**
	 * Whether the cell covers the given column and row.
	 */
	boolean contains( int column, int row ) {
		return column >= x && column - x < spanX &&
			row >= y && row - y < spanY;
	}
}
