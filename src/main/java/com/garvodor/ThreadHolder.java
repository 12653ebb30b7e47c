package com.garvodor;

/**
 * Holds the thread of a background task until it finishes or is cancelled; shared between
 * threads, so access is synchronized.
 */
class ThreadHolder
{
	private Thread thread;

	ThreadHolder( Thread thread ) {
		this.thread = thread;
	}

	synchronized Thread getThread() {
		return thread;
	}

	synchronized void clear() {
		thread = null;
	}
}
