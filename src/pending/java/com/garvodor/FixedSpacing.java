package com.garvodor;

//---- class FixedSpacing --------------------------------------------------

/**
 * Spacing with a constant value.
 */
public class FixedSpacing implements SpacingProvider
{
	protected float width;

	public FixedSpacing( float width ) {
		this.width = width;
	}

	/**
	 * Returns the same width regardless of effect, length, direction or overlap.
	 */
	@Override
	public float getSpacing( AnimatedEffect effect, float maxLength, boolean isLeftToRight, boolean includeOverlap ) {
		return width;
	}
}
