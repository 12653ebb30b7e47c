/*
 * Computes the background task's result and stores it, then clears the task's runner even if
 * computing fails. Finally it queues the follow-up on the Swing event thread. If computing throws,
 * the exception leaves run before the follow-up is queued.
 */
package com.garvodor;

import javax.swing.SwingUtilities;

class ValueCommitTask implements Runnable
{
	final BackgroundTask backgroundTask;
	final Runnable task;
	ValueCommitTask( BackgroundTask backgroundTask, Runnable task ) {
		this.backgroundTask = backgroundTask;
		this.task = task;
	}
	@Override
	public void run() {
		try {
			backgroundTask.setValue( backgroundTask.computeResult() );
		} finally {
			backgroundTask.runner.clear();
		}

		SwingUtilities.invokeLater( task );
	}
}
