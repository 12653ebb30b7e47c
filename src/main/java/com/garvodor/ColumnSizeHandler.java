/*
 * Treats the size inside the TableSpec behind a cell reference as this item's value. valueAt
 * returns spec.getSize(). applyValue builds a new TableSpec that keeps the old default alignment
 * and takes the new size, then stores it through a new CellConstraintRef derived from the old
 * reference.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;

class ColumnSizeHandler
	extends SelectionItem
{
	public ColumnSizeHandler( LayoutController layoutController,
		boolean isRows, int index, double ownerSize )
	{
		super( 2, layoutController, isRows,
			ownerSize, true, null );

		LayoutStrings.setNames( this, index );
	}

	@Override
	protected void applyValue( int index, Object value ) {
		setColumnSize( index, (Double) value );
	}

	@Override
	protected Object valueAt( int index ) {
		return getColumnSize( index );
	}

	protected Double getColumnSize( int index ) {
		TableSpec spec = (TableSpec) getCellRef( index ).getValue();
		return spec.getSize();
	}

	protected void setColumnSize( int index, Double size ) {
		CellConstraintRef ref = getCellRef( index );
		TableSpec spec = (TableSpec) ref.getValue();
		// The existing spec is never changed in place; the reference is replaced.
		setCellRef( index, new CellConstraintRef( ref, new TableSpec(
			spec.getDefaultAlignment(), size ) ) );
	}
}
