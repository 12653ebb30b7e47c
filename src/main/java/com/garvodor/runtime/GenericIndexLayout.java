package com.garvodor.runtime;

/**
 * Stands as layout class for containers that keep their own layout manager (e.g. a task pane
 * container). Their children are only added in order (by index), without constraints,
 * and the container's layout manager is not replaced.
 */
public final class GenericIndexLayout
{
	private GenericIndexLayout() {
	}
}
