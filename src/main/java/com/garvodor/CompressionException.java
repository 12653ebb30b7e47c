package com.garvodor;

/**
 * Thrown when a ChangeListener2 block transform gets input it cannot process.
 */
public class CompressionException
	extends Exception
{
	public CompressionException() {
	}

	public CompressionException( String message ) {
		super( message );
	}
}
