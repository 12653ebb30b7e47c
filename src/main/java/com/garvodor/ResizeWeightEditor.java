/*
 * Checkbox-style editor for a grid cell's resize weight, shown as checked whenever the weight is
 * nonzero. Writing a value replaces the cell's GridBagSpec, keeping its alignment and minimum
 * size.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

class ResizeWeightEditor
	extends SelectionItem
{
	public ResizeWeightEditor( LayoutController controller, boolean horizontal )
	{
		super( 1, controller, horizontal, true, false, null );

		LayoutMessages.applyLabels( this, (horizontal) ? LayoutMessages.BLOCK_25: LayoutMessages.BLOCK_26 );
	}

	protected Boolean isResizeWeighted( int at )
	{
		return Boolean.valueOf(((GridBagSpec)getCellRef(at).getValue()).getResizeWeight() != 0);
	}

	// switches the resize weight between 0 and 1; other weights are kept while selected
	protected void applyValue( int at, Boolean resizeWeighted ) {
		boolean newValue = this.isSelected();

		CellConstraintRef currRef = getCellRef(at);
		GridBagSpec currValue = (GridBagSpec)currRef.getValue();
		double oldValue = currValue.getResizeWeight();
		// The checked state comes from isSelected, not the argument. Checked with 0 becomes 1,
		// unchecked with 0.5 becomes 0, checked with 0.5 and unchecked with 0 leave the cell as it
		// is.
		if( newValue || oldValue != 0.0d ) {
			if( !newValue || oldValue == 0.0d ) {
				GridBagSpec newGridBagSpec = new GridBagSpec(currValue.getDefaultAlignment(), currValue.getMinimumSize(), (double)((newValue) ? 1 : 0));
				setCellRef( at, new CellConstraintRef( currRef, newGridBagSpec ) );
			}
		}
	}

	@Override protected void applyValue( int at, Object arg2 ) {
		applyValue( at, (Boolean) arg2 );
	}

	@Override protected Object valueAt( int at ) {
		return this.isResizeWeighted( at );
	}
}
