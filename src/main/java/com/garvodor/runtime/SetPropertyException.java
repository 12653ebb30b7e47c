package com.garvodor.runtime;

/**
 * Failures to set properties of one component (or of its layout constraints).
 */
public class SetPropertyException
	extends MultiException
{
	private final String compName;

	public SetPropertyException( String compName, String message, Exception[] exceptions ) {
		super( message, exceptions );
		this.compName = compName;
	}

	/**
	 * Returns the name of the component whose properties could not be set.
	 */
	public String getCompName() {
		return compName;
	}
}
