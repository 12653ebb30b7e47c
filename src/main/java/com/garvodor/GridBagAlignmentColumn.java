/*
 * Edits the default alignment of each grid-bag column or row in a selection column, reading and
 * writing it through the GridBagSpec held by the cell reference at an index.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

@SuppressWarnings("serial")
class GridBagAlignmentColumn
	extends SelectionItem
{
	public GridBagAlignmentColumn( GridEditor layoutManager, boolean horizontal,
		int caption, int itsSelection )
	{
		super( 2, layoutManager, horizontal,
			itsSelection, true, null );
		LayoutMessages.applyLabels( this, caption );
	}

	protected Integer getAlignment( int index ) {
		return ((GridBagSpec)getCellRef( index ).getValue()).getDefaultAlignment();
	}

	/**
	 * The spec is replaced, not modified: the new GridBagSpec keeps the minimum size and resize
	 * weight, and a CellConstraintRef derived from the old one stores it back.
	 */
	protected void setAlignment( int index, Integer alignment ) {
		CellConstraintRef constraint = getCellRef( index );
		GridBagSpec spec = (GridBagSpec) constraint.getValue();
		spec = new GridBagSpec( alignment, spec.getMinimumSize(), spec.getResizeWeight() );
		setCellRef( index, new CellConstraintRef( constraint, spec ) );
	}

	@Override
	protected void applyValue( int index, Object value ) {
		Integer alignment = (Integer) value;
		setAlignment( index, alignment );
	}

	@Override
	protected Object valueAt( int index ) {
		return getAlignment( index );
	}
}
