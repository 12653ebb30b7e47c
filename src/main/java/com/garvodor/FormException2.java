/*
 * Checked exception carrying an optional message and no cause.
 */
package com.garvodor;

public class FormException2
	extends Exception
{
	public FormException2() {
		super();
	}

	public FormException2( String message ) {
		super( message );
	}
}
