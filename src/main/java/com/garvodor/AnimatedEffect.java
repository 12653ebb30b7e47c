package com.garvodor;

/**
 * A kind of animated effect; the animation manager keeps one animation per component and effect.
 */
public class AnimatedEffect
{
	/** Scaling of a component; runs at double speed. */
	public static final AnimatedEffect SCALE = new AnimatedEffect( "scale" ); //NON-NLS

	private final String name;

	public AnimatedEffect( String name ) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
