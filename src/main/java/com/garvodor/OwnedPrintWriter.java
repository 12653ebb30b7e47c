package com.garvodor;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Package-private PrintWriter owned by a LogFileStream that ignores close().
 */
class OwnedPrintWriter
	extends PrintWriter
{
	final LogFileStream owner;

	OwnedPrintWriter( LogFileStream owner, OutputStream outputStream ) {
		super( outputStream );
		this.owner = owner;
	}

	/**
	 * Does nothing, so the wrapped stream stays open; flush() is still needed to push buffered
	 * output.
	 */
	@Override
	public void close() {
	}
}
