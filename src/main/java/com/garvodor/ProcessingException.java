/*
 * Checked exception carrying either a message or a wrapped cause.
 */
package com.garvodor;

public class ProcessingException
	extends Exception
{
	public ProcessingException( String message ) {
		super( message );
	}

	public ProcessingException( Exception cause ) {
		super( cause );
	}
}
