package com.garvodor;

/**
 * Runs a repeating timer's loop in a daemon thread of its own, named after the timer.
 */
class TimerWorkerThread
	implements TimerWorker
{
	@Override
	public void execute( RepeatingTimer timer ) {
		Thread thread = new Thread( timer, timer.toString() );
		thread.setDaemon( true );
		thread.start();
	}
}
