package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Log handler that adds the published records to an error log. Records may be published on
 * any thread; they reach the error log in batches on the event dispatch thread.
 */
class LogRecordHandler
	extends Handler
{
	private final ErrorLogDialog owner;
	private final ArrayList<LogRecord> pending = new ArrayList<>();

	LogRecordHandler( ErrorLogDialog owner ) {
		this.owner = owner;
	}

	@Override
	public void publish( LogRecord record ) {
		if( !isLoggable( record ) )
			return;

		boolean first;
		synchronized( pending ) {
			first = pending.isEmpty();
			pending.add( record );
		}
		// one delivery for all records published before it runs
		if( first )
			EventQueue.invokeLater( this::flush );
	}

	@Override
	public void flush() {
		LogRecord[] records;
		synchronized( pending ) {
			records = pending.toArray( new LogRecord[pending.size()] );
			pending.clear();
		}
		if( EventQueue.isDispatchThread() )
			owner.addRecords( records );
		else
			EventQueue.invokeLater( () -> owner.addRecords( records ) );
	}

	@Override
	public void close() {
		flush();
	}
}
