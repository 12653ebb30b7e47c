/*
 * Collects log records in a list and hands them to an ErrorLogDialog in batches. Each publish
 * appends under the handler's monitor and schedules flush through StringUtil.invokeLaterOnce with
 * the shared lock holder. Flush passes the owner an array of the buffered records and empties the
 * list.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

class BufferingLogHandler extends Handler {
    private final ArrayList<LogRecord> records = new ArrayList<>();
    private final BooleanHolder lock = new BooleanHolder();
    final ErrorLogDialog owner;

    BufferingLogHandler(ErrorLogDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public synchronized void publish(LogRecord record) {
        records.add(record);

        // With debug logging on, a thrown exception is printed at once, ahead of the deferred
        // delivery.
        if (DebugLog.isEnabled() &&
                (record.getThrown() != null))
            record.getThrown().printStackTrace();

        // buffered records are passed on to the owner later
        StringUtil.invokeLaterOnce(lock, this::flush);
    }

    @Override
    public synchronized void flush() {
        // The owner gets a new array, so clearing the list afterwards leaves the delivered records
        // intact.
        owner.addRecords(records.toArray(new LogRecord[records.size()]));
        records.clear();
    }

    @Override
    public void close() {
    }

    @Override
    public synchronized void setLevel(Level newLevel) {
        // Switching to OFF drops the pending records and clears the owner before the level
        // changes.
        if (newLevel == Level.OFF) {
            records.clear();
            owner.clear();
        }

        super.setLevel(newLevel);
    }
}
