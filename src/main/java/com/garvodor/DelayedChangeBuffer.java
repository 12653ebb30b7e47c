package com.garvodor;

/**
 * Holds source files that some modifier changed, until they are flushed (written) together.
 */
public abstract class DelayedChangeBuffer
{
	/** Marks the file as changed by the modifier. */
	public abstract void markPending( SourceFile sourceFile, Object modifier );

	/** The modifier no longer holds the file; a file that no modifier holds is dropped. */
	public abstract void unmarkPending( SourceFile sourceFile, Object modifier );

	/** Processes the pending files now. */
	public abstract void flushPending();
}
