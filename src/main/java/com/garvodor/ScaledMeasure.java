/*
 * Measure decorator that multiplies the wrapped measure's result by a fixed factor.
 */
package com.garvodor;

public class ScaledMeasure
	implements Measure
{
	protected Measure wrapped;
	protected float factor;

	public ScaledMeasure(
		Measure h, float factor
	) {
		wrapped = h;
		this.factor = factor;
	}

	@Override
	public float getScaledValue(
		AnimatedEffect context,
		float value,
		boolean changePerNFrames, boolean isInAction
	) {
		// All arguments pass through unchanged. A wrapped result of 10 with factor 1.5 gives 15.
		return wrapped.getScaledValue(
			context,
			value,
			changePerNFrames,
			isInAction
		) * factor;
	}
}
