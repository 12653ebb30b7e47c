package com.garvodor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * State of one running animation of the animation manager.
 */
class Animation
{
	private static final AtomicLong nextId = new AtomicLong();

	final long id = nextId.incrementAndGet();
	final AnimatedEffect effect;
	/** Progress from 0 to AnimationManager.MAX_PROGRESS. */
	float progress;
	boolean forward;
	boolean repaintParent;
	boolean repeating;
	/** A repeating animation runs back after reaching the end, instead of starting again. */
	boolean holdAtEnd;
	boolean removeOnRepeat;
	Measure progressCurve;
	FloatValueListener listener;

	Animation( AnimatedEffect effect, float progress, boolean forward, boolean repaintParent ) {
		this.effect = effect;
		this.progress = progress;
		this.forward = forward;
		this.repaintParent = repaintParent;
	}

	/** Jumps to the end of the animation in its current direction. */
	void complete() {
		progress = forward ? AnimationManager.MAX_PROGRESS : 0;
		repeating = false;
	}
}
