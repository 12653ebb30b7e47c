/*
 * Places a component at a grid cell, carrying the cell spec, an optional grid position, the spans
 * and the grid policy that owns it. When the base index is unknown, the owner works out the insert
 * position from the cell spec.
 */
package com.garvodor;

import java.awt.Point;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

public class LayoutCell
	extends ComponentPlacement
{
	private final Point cellSpec;
	private final int gridX;
	private final int gridY;
	private final int spanX;
	private final int spanY;
	final AbstractGridLayoutPolicy owner;

	public LayoutCell( AbstractGridLayoutPolicy owner, FormLayoutConstraints constraints, int index, Point cellSpec, Rectangle bounds, int gridX, int gridY, int spanX, int spanY )
	{
		super( constraints, index, bounds, GeometryFormatter.describeCell( cellSpec ) );
		this.owner = owner;
		this.cellSpec = cellSpec;
		this.gridX = gridX;
		this.gridY = gridY;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	public Point getCellSpec() {
		return cellSpec;
	}

	public boolean hasGridOverride()
	{
		// A negative coordinate means "not set"; one non-negative coordinate is enough to count as
		// an override.
		return gridX >= 0 || gridY >= 0;
	}

	public int getGridX() {
		return gridX;
	}

	public int getGridY() {
		return gridY;
	}

	public int getSpanX() {
		return spanX;
	}

	public int getSpanY() {
		return spanY;
	}

	@Override
	public int getIndex()
	{
		// A negative stored index means no position is known yet, so the owning policy finds one
		// for the cell spec.
		int i = super.getIndex();
		if( i < 0 )
			i = owner.findInsertIndex( cellSpec );
		return i;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( !super.equals( obj ) )
			return false;

		LayoutCell safeObj = (LayoutCell) obj;
		// On top of the base equality only the grid coordinates are compared; cell spec and spans
		// are not.
		return gridX == safeObj.gridX && gridY == safeObj.gridY;
	}
}
