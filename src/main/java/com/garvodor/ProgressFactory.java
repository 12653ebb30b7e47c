package com.garvodor;

/**
 * Animation speed of a container (set as client property): creates the progress step of its
 * animations. NONE turns animations off.
 */
public class ProgressFactory
{
	/** Runs an animation in one tick. */
	public static final ProgressFactory NONE = new ProgressFactory( AnimationManager.MAX_PROGRESS );
	/** Runs an animation in ten ticks. */
	public static final ProgressFactory DEFAULT = new ProgressFactory( AnimationManager.MAX_PROGRESS / 10f );

	private final float step;

	public ProgressFactory( float step ) {
		this.step = step;
	}

	public Measure createCurve() {
		return new FixedSpacing( step );
	}
}
