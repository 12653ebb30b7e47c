package com.garvodor;

/**
 * Exception handler for event dispatching, which prints
 * a message and the exception to stderr.
 *
 */
public class EventExceptionHandler {

	public void handleException (Throwable exception) {
		System.err.println ("Exception occurred during event dispatching:");
		exception.printStackTrace();
	}
}
