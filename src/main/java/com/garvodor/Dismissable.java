package com.garvodor;

/**
 * Tells a long running operation whether it should stop.
 */
@FunctionalInterface
public interface Dismissable
{
	/**
	 * @return true if the operation has been dismissed (e.g. cancelled by the user)
	 */
	boolean canDismiss();
}
