/*
 * Abstract Runnable that, once started, runs doAction repeatedly on a worker created by start,
 * sleeping delay milliseconds between runs. The flags are volatile and changed under lock, and run
 * re-checks scheduled and disposed under lock at the top of each pass, clearing thread and leaving
 * when either says stop. cancel lets the current pass finish, dispose also makes later restarts do
 * nothing, and scheduleRerun pushes the next doAction back by one more delay.
 */
package com.garvodor;

/**
 * Repeating timer that runs {@link #doAction()} in a background worker
 * until it is cancelled or disposed.
 */
public abstract class RepeatingTimer
	implements Runnable
{
	private final String name;
	private final int delay;

	private volatile boolean scheduled;
	private volatile boolean disposed;

	private volatile boolean delayBeforeRun = true;

	private volatile boolean waiting = false;
	private volatile boolean rerunRequested;

	private TimerWorker thread;
	private Exception lastException;

	private final Object lock = new Object();


	public RepeatingTimer( String name, int delay ) {
		this.name = name;
		this.delay = delay;
	}

	public void setDelayBeforeRun( boolean delayBeforeRun ) {
		this.delayBeforeRun = delayBeforeRun;
	}

	public final int getDelay() {
		return delay;
	}

	public final void start() {
		synchronized( lock ) {
			scheduled = true;

			// A running worker only needs scheduled set again, so a second start creates no second
			// worker.
			if( thread != null )
				return; // timer already active

			thread = new TimerWorkerThread();
			thread.execute( this );
		}
	}

	@Override
	public final void run() {
		try {
			for(;;) {
				synchronized( lock ) {
					if( !scheduled || disposed ) {
						thread = null;
						resetState();
						return;
					}
				}

				// The first pass sleeps only when delayBeforeRun is set; waiting becomes true
				// after it, so every later pass sleeps.
				if( delayBeforeRun || waiting )
					Thread.sleep( delay );

				waiting = true;
				if( rerunRequested ) {
					// re-run requested -> execute with delay
					rerunRequested = false;
					continue;
				}

				// execute
				doAction();
			}
		} catch( InterruptedException ex ) {
			// An interrupt ends the loop; the exception is kept and thread cleared so a later
			// start can create a new worker.
			lastException = ex;
			synchronized( lock ) {
				thread = null;
			}
			resetState();
		}
	}

	private void resetState() {
		rerunRequested = false;
		waiting = false;
	}

	// this method is called in background thread
	protected abstract void doAction()
		throws InterruptedException;

	public final void cancel() {
		synchronized( lock ) {
			if( disposed )
				return;

			if( scheduled )
				scheduled = false;
			else
				resetState();
		}
	}

	/** Starts the timer again unless it was disposed. */
	public final void restart() {
		synchronized( lock ) {
			if( disposed )
				return;

			start();
		}
	}

	public final void dispose() {
		synchronized( lock ) {
			cancel();
			disposed = true;
		}
	}

	/**
	 * Run timer again after timeout.
	 */
	public void scheduleRerun() {
		synchronized( lock ) {
			start();
			rerunRequested = true;
		}
	}

	public boolean isScheduled() {
		synchronized( lock ) {
			return scheduled;
		}
	}

	public boolean isDisposed() {
		synchronized( lock ) {
			return disposed;
		}
	}

	@Override
	public String toString() {
		return "Timer=" + name;
	}
}
