package com.garvodor;

/**
 * Log level.
 */
public enum LogLevel {
	/**
	 * Declared from most to least severe, so ERROR has ordinal 0 and VERBOSE 3.
	 */
	ERROR,
	WARNING,
	INFO,
	VERBOSE
}
