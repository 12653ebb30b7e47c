package com.garvodor;

/**
 * Runnable that, when run, calls done() on its owning task.
 */
class RefreshTask implements Runnable {
	final BackgroundTask owner;

    RefreshTask(BackgroundTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        owner.done();
    }
}
