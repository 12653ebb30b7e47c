package com.garvodor;

public final class LicenseException extends Exception
{
	/**
	 * Creates a new LicenseException with the given message id and code.
	 */
	LicenseException( int message, int code ) {
		super( StringTable.getString( message ) + " (" + code + ")" );
	}
}
