package com.garvodor;

/**
 * Form exception.
 *
 */
public class NamedFormException
	extends FormException2
{
	public NamedFormException() { 
		super();
	}

	/**
	 * @param	name		exception message
	 */
	public NamedFormException( String name ) {
		// The name is passed on as the exception message.
		super( name );
	}
}
