package com.garvodor;

//---- class FixedSpacing --------------------------------------------------

/**
 * Spacing with a constant value.
 */
public class FixedSpacing implements Measure
{
	protected float width;

	public FixedSpacing( float width ) {
		this.width = width;
	}

	/**
	 * Returns the same step regardless of effect, value, direction or repetition.
	 */
	@Override
	public float getScaledValue( AnimatedEffect effect, float value, boolean forward, boolean repeating ) {
		return width;
	}
}
