package com.garvodor;

import java.awt.Insets;

/**
 * A layout-neutral grid cell of a component (column, row and spans), used when converting a
 * container between grid layouts. Alignment codes are those of CellSpec; -1 is the default.
 */
class GridCell
{
	int column;
	int row;
	int columnSpan = 1;
	int rowSpan = 1;
	int hAlign = -1;
	int vAlign = -1;
	Insets insets;

	GridCell() {
	}

	GridCell( int column, int row, int columnSpan, int rowSpan ) {
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}
}
