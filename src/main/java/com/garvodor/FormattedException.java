package com.garvodor;

import java.text.MessageFormat;

/**
 * An exception that has a formatted message.
 *
 */
public class FormattedException
	extends Exception
{
	/*******************************************************************************
	 * Create an exception with a plain message and without a cause.
	 ******************************************************************************/
	public FormattedException( final String message )
	{
		super(message);
	}

	/*******************************************************************************
	 * Create a formatted exception without a cause.
	 ******************************************************************************/
	public FormattedException( final String pattern,
							   final Object... arguments )
	{
		this(null,pattern,arguments);
	}

	/*******************************************************************************
	 * Create a formatted exception that had a cause.
	 ******************************************************************************/
	public FormattedException( final Throwable cause,
							   final String pattern,
							   final Object... arguments )
	{
		super(MessageFormat.format(pattern,arguments),cause);
	}

}
