package com.garvodor.runtime;

/**
 * An exception that carries several exceptions, for instance all failures of a form load or save.
 */
public class MultiException
	extends Exception
{
	private final Exception[] exceptions;

	public MultiException( String message, Exception[] exceptions ) {
		super( (message != null) ? message : buildMessage( exceptions ),
			(exceptions != null && exceptions.length > 0) ? exceptions[0] : null );
		this.exceptions = (exceptions != null) ? exceptions : new Exception[0];
	}

	public Exception[] getExceptions() {
		return exceptions;
	}

	/**
	 * Returns the messages of all carried exceptions, one per line.
	 */
	public String getExceptionMessages() {
		return buildMessage( exceptions );
	}

	private static String buildMessage( Exception[] exceptions ) {
		if( exceptions == null )
			return null;

		StringBuilder buf = new StringBuilder();
		for( Exception ex : exceptions ) {
			if( buf.length() > 0 )
				buf.append( '\n' );
			String msg = ex.getMessage();
			buf.append( (msg != null) ? msg : ex.toString() );
		}
		return buf.toString();
	}
}
