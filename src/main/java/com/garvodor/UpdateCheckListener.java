package com.garvodor;

/**
 * A callback that is notified about the outcome of a task.
 *
 */
public interface UpdateCheckListener
{
	void onFinished();

	void handleResult( final ModelNode result,
					   final boolean error );

	void handleError( final Throwable ex );
}
