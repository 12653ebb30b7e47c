package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

/**
 * Limits the column or row span of a component to the columns or rows that follow its start.
 */
public class GridCountLayout
	extends BoundedNumberProperty
{
	final AbstractGridLayoutPolicy owner;

	/**
	 * @param isColumn true for the column span, false for the row span
	 */
	public GridCountLayout( AbstractGridLayoutPolicy layout, boolean isColumn ) {
		super( isColumn );
		owner = layout;
	}

	@Override
	protected int getMinimum() {
		return 1;
	}

	/**
	 * Returns the number of columns or rows from the component's start to the end of the grid.
	 */
	@Override
	protected int getMaximum() {
		FormLayoutConstraints constraint = (FormLayoutConstraints) getComponentContext().getFormObject();
		// nullable selects the dimension, as in IndexLimitHelper: true for columns, false for rows.
		int startIndex = owner.getDimensionFor( nullable ).getCellX( constraint );
		int numCell = nullable ? owner.getColumnCount() : owner.getRowCount();
		// Example: origin 1, 5 cells and start index 2 give a span of at most 4.
		return Math.max( owner.origin + numCell - startIndex, 1 );
	}
}
