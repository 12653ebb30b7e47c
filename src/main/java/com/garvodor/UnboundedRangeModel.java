/*
 * Range property with minimum 0 and maximum Integer.MAX_VALUE that passes false to the superclass
 * constructor.
 */
package com.garvodor;

/**
 * No maximum value.
 */
public class UnboundedRangeModel extends BoundedNumberProperty {
	public UnboundedRangeModel() {
		super(false);
	}

	@Override
	protected int getMinimum() {
		return 0;
	}

	@Override
	protected int getMaximum() {
		return Integer.MAX_VALUE;
	}
}
