package com.garvodor;

import net.miginfocom.layout.DimConstraint;

/**
 * "Grow" of the MigLayout column/row menu (under "Resize behavior"): switches the grow weight
 * of the selected columns or rows between none and the default weight (100).
 */
class FlowAction
	extends SelectionItem
{
	private static final Float GROW_WEIGHT = 100f;

	FlowAction( LayoutController controller, boolean horizontal ) {
		super( 1, controller, horizontal, true, false, null );

		LayoutMessages.applyLabels( this, horizontal ? LayoutMessages.BLOCK_25 : LayoutMessages.BLOCK_26 );
	}

	@Override
	protected Object valueAt( int at ) {
		Float grow = ((DimConstraint) getCellRef( at ).getValue()).getGrow();
		return Boolean.valueOf( grow != null && grow > 0 );
	}

	/**
	 * Sets the default grow weight while selected; clears it otherwise. Other weights are kept
	 * while selected.
	 */
	@Override
	protected void applyValue( int at, Object value ) {
		boolean grow = isSelected();
		CellConstraintRef ref = getCellRef( at );
		DimConstraint dc = (DimConstraint) ref.getValue();
		boolean growing = dc.getGrow() != null && dc.getGrow() > 0;
		if( grow == growing )
			return;

		DimConstraint newDc = BoundSizeCodec.copyConstraint( dc );
		newDc.setGrow( grow ? GROW_WEIGHT : null );
		setCellRef( at, new CellConstraintRef( ref, newDc ) );
	}
}
