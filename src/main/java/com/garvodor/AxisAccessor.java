package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

/**
 * Cell access along one axis of a MigLayout grid: the start cell ("cell x") and the span of a
 * component, read from and written to its grid bounds (the "gridBounds"
 * client property GapModel keeps).
 */
class AxisAccessor
	implements ConstraintAccessor
{
	private final boolean horizontal;

	AxisAccessor( boolean horizontal ) {
		this.horizontal = horizontal;
	}

	private static FormBounds getBounds( FormLayoutConstraints constraints ) {
		return (FormBounds) constraints.getClientProperty( GapModel.GRID_BOUNDS_KEY );
	}

	/** The start cell, -1 if the component has no cell. */
	@Override
	public int getCellX( FormLayoutConstraints constraints ) {
		FormBounds b = getBounds( constraints );
		return (b == null) ? -1 : (horizontal ? b.x : b.y);
	}

	/** The span. */
	@Override
	public int getSpan( FormLayoutConstraints constraints ) {
		FormBounds b = getBounds( constraints );
		return (b == null) ? 1 : (horizontal ? b.width : b.height);
	}

	@Override
	public void setCellX( FormLayoutConstraints constraints, int value ) {
		FormBounds b = getBounds( constraints );
		if( b == null )
			return;
		b = new FormBounds( b );
		if( horizontal )
			b.x = value;
		else
			b.y = value;
		store( constraints, b );
	}

	@Override
	public void setSpan( FormLayoutConstraints constraints, int value ) {
		FormBounds b = getBounds( constraints );
		if( b == null )
			return;
		b = new FormBounds( b );
		if( horizontal )
			b.width = value;
		else
			b.height = value;
		store( constraints, b );
	}

	private static void store( FormLayoutConstraints constraints, FormBounds bounds ) {
		ConstraintConverter.setCellBounds( constraints, bounds );
		GapModel.storeGridBounds( constraints, new FormBounds( bounds ) );
	}

	/** MigLayout cells start at 0. */
	@Override
	public int getDefaultSize() {
		return 0;
	}
}
