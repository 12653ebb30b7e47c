package com.garvodor;

import javax.swing.Timer;

/**
 * An animation that, after a delay, calls {@link #animate} every update interval until its
 * duration has passed. The time factor runs from 0 to speed (from speed to 0 if the direction
 * is reversed); the distance is the part of the duration that has passed (0 to 1).
 */
abstract class PeriodicAnimator
{
	final String type;
	final int speed;
	final int delay;
	final boolean direction;
	final int animationDuration;
	final int updateInterval;

	private Timer timer;
	private long startTime;

	PeriodicAnimator( String type, int speed, int delay, boolean direction,
					  int animationDuration, int updateInterval )
	{
		this.type = type;
		this.speed = speed;
		this.delay = delay;
		this.direction = direction;
		this.animationDuration = animationDuration;
		this.updateInterval = updateInterval;
	}

	public abstract void animate( float timeFactor, float speed, float distance );

	/**
	 * Starts (or restarts) the animation.
	 */
	void start() {
		if( timer != null )
			timer.stop();

		timer = new Timer( updateInterval, e -> {
			long elapsed = System.currentTimeMillis() - startTime;
			float distance = Math.min( (float) elapsed / Math.max( animationDuration, 1 ), 1f );
			float timeFactor = (direction ? distance : 1f - distance) * speed;
			animate( timeFactor, speed, distance );
			if( distance >= 1f )
				((Timer) e.getSource()).stop();
		} );
		timer.setInitialDelay( delay );
		startTime = System.currentTimeMillis() + delay;
		timer.start();
	}
}
