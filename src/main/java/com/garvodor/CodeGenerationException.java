package com.garvodor;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception that carries a validation result as its detail.
 */
public class CodeGenerationException
	extends Exception
{
	/**
	 * Must not be null: getMessage and both printStackTrace methods dereference it.
	 */
	private final ValidationResult	detail;

	public CodeGenerationException( ValidationResult detail ) {
		this.detail = detail;
	}

	public CodeGenerationException( String message ) {
		this( message, null );
	}

	/**
	 * The cause goes into the detail, not into Throwable, so getCause() of this exception stays
	 * null. printStackTrace reads the detail's cause instead.
	 */
	public CodeGenerationException( String message, Throwable cause ) {
		this( new Status( message, cause ) );
	}

	public ValidationResult getDetail() {
		return detail;
	}

	/**
	 * Returns the message of the detail.
	 */
	@Override
	public String getMessage() {
		return detail.getMessage();
	}

	/**
	 * Prints the class name, the detail code and the stack trace of the
	 * cause to the specified print stream.
	 * <p>
	 * If there is no cause exception, invokes the superclass {@link
	 * Throwable#printStackTrace(PrintStream)} implementation.
	 *
	 * @param s the print stream to use for output
	 * @see Throwable#printStackTrace(PrintStream)
	 */
	@Override
	public void printStackTrace( PrintStream s ) {
		// The prefix has no line break, so the cause's first trace line follows it directly. This
		// exception's own frames are not printed.
		if( detail.getCause() != null ) {
			s.print( getClass().getName() + "[" + detail.getCode() + "]: " ); //NON-NLS
			detail.getCause().printStackTrace( s );
		} else
			super.printStackTrace( s );
	}

	/**
	 * Prints the class name, the detail code and the stack trace of the
	 * cause to the specified print writer.
	 * <p>
	 * If there is no cause exception, invokes the superclass {@link
	 * Throwable#printStackTrace(PrintWriter)} implementation.
	 *
	 * @param s the print writer to use for output
	 * @see Throwable#printStackTrace(PrintWriter)
	 */
	@Override
	public void printStackTrace( PrintWriter s ) {
		// Same output as the PrintStream variant.
		if( detail.getCause() != null ) {
			s.print( getClass().getName() + "[" + detail.getCode() + "]: " ); //NON-NLS
			detail.getCause().printStackTrace( s );
		} else
			super.printStackTrace( s );
	}
}
