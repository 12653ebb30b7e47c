package com.garvodor;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface QuitGuard {
	/**
	 * Returns whether the application is allowed to quit.
	 *
	 * @return true if application can quit now; false else
	 */
	boolean canQuit();
}
