/*
 * Executes an array of model changes together with an after-run callback.
 */
package com.garvodor;

public interface TaskRunner2  {
    void execute(final ModelChange[] changes, final Runnable afterRun);
}
