package com.garvodor;

/**
 * Aborts a command-line run; the error has already been logged.
 */
public class FormRuntimeException
	extends RuntimeException
{
	public FormRuntimeException() {
	}
}
