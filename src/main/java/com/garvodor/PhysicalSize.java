package com.garvodor;

/**
 * A size in a physical or dialog unit, kept when a layout is converted so that the size is
 * written in its unit again, not in pixels.
 */
class PhysicalSize
{
	final double value;
	final MeasureUnit unit;

	PhysicalSize( double value, MeasureUnit unit ) {
		this.value = value;
		this.unit = unit;
	}

	@Override
	public String toString() {
		return value + " " + unit;
	}
}
