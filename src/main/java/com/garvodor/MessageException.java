/*
 * BaseException subtype that carries either no message or a given message.
 */
package com.garvodor;

public class MessageException
	extends BaseException
{
	public MessageException() {
		super();
	}

	public MessageException( String message ) {
		super( message );
	}
}
