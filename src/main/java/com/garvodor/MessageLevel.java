/*
 * Three message levels declared in the order warning, error, fatal, which is also their ordinal
 * order.
 */
package com.garvodor;

public enum MessageLevel
{
	WARNING,
	ERROR,
	FATAL,
}
