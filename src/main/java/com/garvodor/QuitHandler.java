package com.garvodor;

/**
 * Single-method interface, so a lambda or method reference can implement it.
 */
public interface QuitHandler {
	boolean canQuit();
}
