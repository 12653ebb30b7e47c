package com.garvodor;

/**
 * Base of the unchecked exceptions of the key and signature code.
 */
public class BaseException
	extends RuntimeException
{
	public BaseException() {
		super();
	}

	public BaseException( String message ) {
		super( message );
	}
}
