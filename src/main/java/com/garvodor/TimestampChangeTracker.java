/*
 * Watches a SourceFile's modification time, starting from its value at construction. Each
 * collectChanges call appends DELETED or CHANGED followed by the file, but only when the buffer
 * accepts the file's name. It returns false once the file no longer exists, and true otherwise.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Observes {@link SourceFile#lastModified()} for changes
 */
class TimestampChangeTracker
	extends OwnedObject
{
	private long lastTimestamp;

	TimestampChangeTracker(SourceFile file, Object owner) {
		super(owner);
		lastTimestamp = file.lastModified();
	}

	@Override
	boolean collectChanges(TimedBatchBuffer buffer, SourceFile file, ArrayList<Object> changes) {
		if(!file.exists()) {
			// file no longer exists
			if(buffer.accepts(file.getName())) {
				changes.add(TimedBatchBuffer.DELETED);
				changes.add(file);
			}

			return false;
		}

		long newTimestamp = file.lastModified();
		if(newTimestamp != lastTimestamp) {
			// Updated even when the buffer rejects the name, so a rejected change is not reported
			// again on a later call.
			lastTimestamp = newTimestamp;

			if(buffer.accepts(file.getName())) {
				changes.add(TimedBatchBuffer.CHANGED);
				changes.add(file);
			}
		}

		return true;
	}
}
