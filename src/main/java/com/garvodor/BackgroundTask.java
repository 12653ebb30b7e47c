package com.garvodor;

/**
 * Simplified SwingWorker-like background task.
 */
public abstract class BackgroundTask<T> {
    /**
     * The value is written by the worker thread and read by others, so access goes through
     * synchronized accessors.
     */
    private T value; // result of task
    final ThreadHolder runner;

    protected synchronized T getValue() {
        return value;
    }

    final synchronized void setValue( T x ) {
        value = x;
    }

    /**
     * Compute the value to be returned by get.
     */
    public abstract T computeResult();

    /**
     * Called when the task is done.
     * The default implementation does nothing.
     * Subclasses should override this method.
     */
    public void done() {}

    /**
     * Cancel the task.
     */
    public void cancel() {
        // Clearing the holder makes isCancelled return true, ends awaitResult's wait loop and
        // turns start into a no-op.
        Thread thread = runner.getThread();
        if( thread != null )
            thread.interrupt();
        runner.clear();
    }

    /**
     * Returns true if the task thread is gone or the current thread
     * is interrupted.
     * see #cancel
     */
    public boolean isCancelled() {
        return runner.getThread() == null ||
               Thread.currentThread().isInterrupted();
    }

    /**
     * Waits if necessary for the task to complete and returns the result
     * of the task.
     * The result is null if the waiting thread is interrupted.
     *
     * see #cancel */
    public T awaitResult() {
        // The holder is re-read after each join until the thread is cleared. An interrupt returns
        // null and restores the interrupt flag.
        for(;;) {
            // await completion
            Thread thread = runner.getThread();
            if( thread == null )
                break; // done

            try {
                thread.join();
            } catch( InterruptedException ex ) {
                // preserve interrupted status
                Thread.currentThread().interrupt();

                return null;
            }
        }

        // return result value
        return getValue();
    }

    /**
     * Constructor.
     */
    public BackgroundTask() {
        // The thread is only created here; nothing runs until start is called. The priority is one
        // below the creator's, but never below 1.
        RefreshTask doneNotifier = new RefreshTask( this );
        ValueCommitTask worker = new ValueCommitTask( this, doneNotifier );
        Thread thread = new Thread( worker );

        // run thread with one priority less than default
        thread.setPriority( Math.max( thread.getPriority() - 1, 1 ) );

        // remember thread for interrupting later
        runner = new ThreadHolder( thread );
    }

    public void start() {
        Thread thread = runner.getThread();
        if( thread != null )
            thread.start();
    }
}
