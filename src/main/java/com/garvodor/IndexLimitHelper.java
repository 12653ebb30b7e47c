package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

/**
 * Limits row or column indexes to the range of the grid.
 */
public class IndexLimitHelper
	extends BoundedNumberProperty
{
	final AbstractGridLayoutPolicy owner;

	public IndexLimitHelper( AbstractGridLayoutPolicy layout, boolean nullable ) {
		super( nullable );
		owner = layout;
	}

	/**
	 * Returns the minimum beginning row or column index.
	 */
	@Override
	protected int getMinimum() {
		return owner.origin;
	}

	/**
	 * Returns the maximum row or column index, depending on the current constraint.
	 */
	@Override
	protected int getMaximum() {
		FormLayoutConstraints constraint = (FormLayoutConstraints) getComponentContext().getFormObject();
		// nullable selects the dimension here: true for columns, false for rows.
		int span = owner.getDimensionFor( nullable ).getSpan( constraint );

		int numCell = nullable
				   ? owner.getColumnCount()
				   : owner.getRowCount();
		// Example: origin 1, 5 cells and span 2 give 1 + 5 - 1 - 1 = 4.
		return owner.origin + numCell - 1 - (span - 1);
	}
}
