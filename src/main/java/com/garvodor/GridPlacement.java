package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Drop placement in a MigLayout grid. A drop into an occupied cell (sameCell) carries the
 * description of that cell and its components as label.
 */
class GridPlacement
	extends LayoutCell
{
	private final boolean sameCell;
	private final String description;

	GridPlacement( AbstractGridLayoutPolicy owner, FormLayoutConstraints constraints, int index,
		Point cellSpec, Rectangle bounds, int gridX, int gridY, int spanX, int spanY,
		boolean sameCell, String description )
	{
		super( owner, constraints, index, cellSpec, bounds, gridX, gridY, spanX, spanY );
		this.sameCell = sameCell;
		this.description = description;
	}

	@Override
	public String getLabel() {
		// without a description the cell is described as usual
		return (description != null) ? description : super.getLabel();
	}

	@Override
	public boolean equals( Object obj ) {
		// a drop into the occupied cell differs from one beside it
		return super.equals( obj ) &&
			(!(obj instanceof GridPlacement) || sameCell == ((GridPlacement)obj).sameCell);
	}
}
