package com.garvodor.runtime;

/**
 * The constraints of a component in a TableLayout as the form stores them: grid cell, span and
 * alignments (TableLayoutConstraints codes; -1 means the default alignment of the column or row,
 * see {@link TableSpec}). {@link TableLayoutCreator} turns them into TableLayoutConstraints.
 */
public class TableConstraints
{
	private int gridX;
	private int gridY;
	private int gridWidth = 1;
	private int gridHeight = 1;
	private int hAlign = -1;
	private int vAlign = -1;

	public TableConstraints() {
	}

	public TableConstraints( TableConstraints c ) {
		gridX = c.gridX;
		gridY = c.gridY;
		gridWidth = c.gridWidth;
		gridHeight = c.gridHeight;
		hAlign = c.hAlign;
		vAlign = c.vAlign;
	}

	public int getGridX() { return gridX; }
	public void setGridX( int gridX ) { this.gridX = gridX; }
	public int getGridY() { return gridY; }
	public void setGridY( int gridY ) { this.gridY = gridY; }
	public int getGridWidth() { return gridWidth; }
	public void setGridWidth( int gridWidth ) { this.gridWidth = gridWidth; }
	public int getGridHeight() { return gridHeight; }
	public void setGridHeight( int gridHeight ) { this.gridHeight = gridHeight; }
	public int getHAlign() { return hAlign; }
	public void setHAlign( int hAlign ) { this.hAlign = hAlign; }
	public int getVAlign() { return vAlign; }
	public void setVAlign( int vAlign ) { this.vAlign = vAlign; }
}
