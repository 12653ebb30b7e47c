/*
 * Runs a remote fetch in the background for a RemoteFormLoader and then reports back to it.
 * computeResult calls invokeTask, which signals the start, fetches, and stores any Throwable in
 * errorHolder. done clears the owner's loader field, then calls onError or onLoaded.
 */
package com.garvodor;

import java.util.Map;

class BackgroundInvocationTask
	extends BackgroundTask
{
	final String className;
	final String methodName;
	final Map params;
	final ValueHolder resultHolder;
	final ValueHolder errorHolder;
	final RemoteFormLoader owner;

	BackgroundInvocationTask(
		RemoteFormLoader loader,
		String className, String methodName, Map spec,
		ValueHolder resultHolder, ValueHolder errorHolder
	) {
		super();
		owner = loader;
		this.className = className;
		this.methodName = methodName;
		params = spec;
		this.resultHolder = resultHolder;
		this.errorHolder = errorHolder;
	}

	public ModelNode invokeTask() {
		try {
			owner
				.onLoadStarted();
			return RemoteFormLoader
				.fetch(
					className,
					methodName,
					params,
					resultHolder
				);
		}
		catch (Throwable t) {
			// Every failure, errors included, ends up here as a holder value with a null result.
			// done looks at the holder, not the result.
			errorHolder.value = t;
			return null;
		}
	}

	@Override
	public void done() {
		// Cleared before either callback runs.
		owner.loader = null;

		if (errorHolder.value != null)
			owner
				.onError(
					(Throwable)
						errorHolder.value
				);
		else
			owner
				.onLoaded(
					(ModelNode)
						getValue(),
					(long[])
						resultHolder.value
				);
	}

	@Override
	public Object computeResult() {
		return invokeTask();
	}
}
