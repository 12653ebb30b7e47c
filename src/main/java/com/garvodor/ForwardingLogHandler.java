package com.garvodor;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Passes the records of a form's exception logger on to the log handlers of its designer.
 */
class ForwardingLogHandler
	extends Handler
{
	private final ExceptionLogger owner;

	ForwardingLogHandler( ExceptionLogger owner ) {
		this.owner = owner;
	}

	@Override
	public void publish( LogRecord record ) {
		for( Handler handler : owner.designer.getLogHandlers() )
			handler.publish( record );
	}

	@Override
	public void flush() {
		for( Handler handler : owner.designer.getLogHandlers() )
			handler.flush();
	}

	@Override
	public void close() {
		// the designer's handlers belong to their views, which close them
		flush();
	}
}
