package com.garvodor;

/**
 * Listener that is notified when a task has finished.
 */
public interface CompletionListener {
	/**
	 * Invoked when a task has finished.
	 *
	 * @param exception the exception, if the task failed
	 */
	void finished(Exception exception);
}
