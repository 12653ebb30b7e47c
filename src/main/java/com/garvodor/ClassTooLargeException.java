package com.garvodor;

/**
 * Thrown when a class becomes too large.
 */
public final class ClassTooLargeException
	extends IndexOutOfBoundsException
{
	private static final long serialVersionUID = 160715609518896765L;

	private final String className;
	private final int limit;

	/**
	 * Constructs a new exception.
	 *
	 * @param className The name of the class that is too large.
	 * @param limit     The limit value.
	 */
	public ClassTooLargeException( String className, int limit )
	{
		// Because this extends IndexOutOfBoundsException, handlers for that type also catch it.
		// The limit is stored but not put in the message.
		super( "Class too large: " + className );

		this.className = className;
		this.limit = limit;
	}

	/**
	 * Retrieves the name of the class that is too large.
	 * @return The name.
	 */
	public String getClassName()
	{
		return className;
	}

	/**
	 * Retrieves the limit value.
	 * @return The limit.
	 */
	public int getLimit()
	{
		return limit;
	}
}
