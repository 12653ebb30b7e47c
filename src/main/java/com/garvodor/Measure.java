package com.garvodor;

/**
 * Gives the progress step of an animation per timer tick.
 */
public interface Measure
{
	float getScaledValue( AnimatedEffect effect, float value, boolean forward, boolean repeating );
}
