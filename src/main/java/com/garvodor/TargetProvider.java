package com.garvodor;

/**
 * Provides target.
 */
public interface TargetProvider
{
	/**
	 * Return target.
	 */
	public Object getTarget();
}
