package com.garvodor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.Timer;

/**
 * Collects pending source files and processes them in a background task,
 * started by a timer that fires every five seconds.
 */
public abstract class TimedBatchBuffer
	extends DelayedChangeBuffer
{
	/**
	 * Timer period in milliseconds.
	 */
	private static final int timerDelay = 5000;

	final LinkedHashMap<SourceFile, OwnedObject> pending = new LinkedHashMap<>();

	Timer flushTimer;
	BackgroundTask<ArrayList<Object>> flushTask;

	static final Object CHANGED = 0;
	static final Object CREATED = 1;
	static final Object DELETED = 2;

	/** Whether a change to the file of that name is reported. */
	abstract boolean accepts(String fileName);

	/** Called on the event dispatch thread for a changed file. */
	abstract void fileChanged(SourceFile file);

	/** Called on the event dispatch thread for a created file. */
	abstract void fileCreated(SourceFile file);

	/** Called on the event dispatch thread for a deleted file. */
	abstract void fileDeleted(SourceFile file);

	@Override
	public void markPending(SourceFile sourceFile, Object modifier) {
		assert modifier != null;

		synchronized(pending) {
			OwnedObject owner = pending.get(sourceFile);
			if(owner != null) {
				// file is already pending
				owner.addOwner(modifier);
			} else {
				if(sourceFile.isDirectory()) {
					owner = new ChildPropertyGroup(sourceFile, modifier);
				} else {
					owner = new TimestampChangeTracker(sourceFile, modifier);
				}

				pending.put(sourceFile, owner);

				if(flushTimer == null) {
					// A Swing timer, so flushPending runs on the event dispatch thread, and it
					// repeats until stopped.
					flushTimer = new Timer(timerDelay, e -> flushPending());
					flushTimer.start();
				}
			}
		}
	}

	@Override
	public void unmarkPending(SourceFile sourceFile, Object modifier) {
		assert modifier != null;

		// remove the modifier and drop the file once it has no more owners
		synchronized(pending) {
			OwnedObject owner = pending.get(sourceFile);
			if(owner == null) {
				return;
			}
			owner.removeOwner(modifier);
			if(!owner.hasOwner()) {
				removePending(sourceFile);
			}
		}
	}

	final void removePending(SourceFile sourceFile) {
		synchronized(pending) {
			pending.remove(sourceFile);

			// if there are no more pending then stop timer
			if(pending.isEmpty() && flushTimer != null) {
				flushTimer.stop();
				// Cleared so that the next markPending creates and starts a fresh timer.
				flushTimer = null;
			}
		}
	}

	@Override
	public void flushPending() {
		// At most one flush task runs at a time.
		if(flushTask != null || pending.isEmpty()) {
			return;
		}

		// stop timer while task runs
		if(flushTimer != null) {
			// The timer is stopped but kept, so markPending does not start a second one while the
			// task runs.
			flushTimer.stop();
		}

		flushTask = new CollectingTask(this);
		flushTask.start();
	}
}
