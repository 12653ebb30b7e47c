package com.garvodor;

/**
 * A status object represents the outcome of an operation.  
 *
 * <p>A status carries a severity, a code, a human readable message and an 
 * optional exception.</p>
 *
 */
public class Status implements ValidationResult
{
	/**
	 * A status indicating a non-error result; has severity <code>OK</code>.
	 */
	public static final ValidationResult OK = new Status( 0, 0, null, null );

	/**
	 * A status indicating the result of a cancelled operation; has 
	 * severity <code>CANCEL</code>.
	 */
	public static final ValidationResult CANCEL = new Status( 8, 0, null, null );
	
	/**
	 * A status indicating an error result; has severity <code>ERROR</code>.
	 */
	public static final ValidationResult ERROR = new Status( 4, 0, null, null );

	/**
	 * A status indicating a mandatory field has not been set yet.
	 */
	public static final ValidationResult MANDATORY_ERROR = new Status( 4, 0, "{0} is mandatory", null );

	/**
	 * Empty array of validation results.
	 */
	static final ValidationResult[] NO_CHILDREN = new ValidationResult[0];

	/**
	 * Severity is the only mutable field. 0, 1, 2, 4 and 8 print as OK, INFO, WARNING, ERROR and
	 * CANCEL in toString; any other value prints as a number.
	 */
	private int severity = 0;
	private final int code;
	private final String message;
	private final Throwable exception;

	/**
	 * Defaults to severity 4 (ERROR) and code 0.
	 */
	public Status( String message, Throwable exception )
	{
		this( 4, 0, message, exception );
	}

	public Status( int severity, int code, String message, Throwable exception )
	{
		this.severity = severity;
		this.code = code;
		this.message = message;
		this.exception = exception;
	}

	/**
	 * Returns the severity.  
	 */
	@Override
	public int getSeverity()
	{
		return severity;
	}

	/**
	 * Package-private. OK, CANCEL, ERROR and MANDATORY_ERROR are shared Status instances, so
	 * changing the severity of one affects every user.
	 */
	void setSeverity( int severity )
	{
		this.severity = severity;
	}

	/**
	 * Returns a status code describing the outcome with this validation
	 * result.  
	 */
	@Override
	public int getCode()
	{
		return code;
	}

	/**
	 * Returns a human readable message describing the outcome with this
	 * validation result.
	 */
	@Override
	public String getMessage()
	{
		return message;
	}

	/**
	 * Returns the exception relevant to this result, or <code>null</code> 
	 * if none.
	 */
	@Override
	public Throwable getCause()
	{
		return exception;
	}

	/**
	 * Always returns <code>false</code> for a plain status.
	 */
	@Override
	public boolean isValid()
	{
		return false;
	}

	/**
	 * Returns an empty array; a plain status has no children.
	 */
	@Override
	public ValidationResult[] getChildren()
	{
		return NO_CHILDREN;
	}

	/**
	 * Returns a string representation of the status, suitable
	 * for debugging purposes only.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder( 50 );
		builder.append( "Status: " );

		switch( severity )
		{
			case 0:
				builder.append( "OK" );
				break;
			case 1:
				builder.append( "INFO" );
				break;
			case 2:
				builder.append( "WARNING" );
				break;
			case 4:
				builder.append( "ERROR" );
				break;
			case 8:
				builder.append( "CANCEL" );
				break;
			default:
				builder.append( "severity=" ).append( severity );
		}

		builder.append( " code=" ).append( code );
		// A null message prints as "null", and the exception is appended only when present.
		builder.append( " message=" ).append( message );
		if( exception != null )
			builder.append( " exception=" ).append( exception );

		return builder.toString();
	}
}
