package com.garvodor;

/**
 * Listener of an animation: gets each new progress value and the end of the animation.
 */
public interface FloatValueListener
{
	/** The animation of the effect ended. */
	void setValue( AnimatedEffect effect );

	/** The progress of the effect changed. */
	void setFloatValue( AnimatedEffect effect, float value );
}
