/*
 * Plain holder of a grid layout's column and row specs, gaps, components and cells; the
 * constructor stores the array references it is given as they are.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public class GridLayoutSpec
{
	public CellSpec[] columnSpecs;
	public CellSpec[] rowSpecs;
	public int hGap;
	public int vGap;
	public FormComponent[] components;
	public GridCell[] cells;

	public GridLayoutSpec( CellSpec[] colSpecs, CellSpec[] rowSpecs, int hGap, int vGap, FormComponent[] components, GridCell[] cells )
	{
		this.columnSpecs = colSpecs;
		this.rowSpecs = rowSpecs;
		this.hGap = hGap;
		this.vGap = vGap;
		this.components = components;
		this.cells = cells;
	}
}
