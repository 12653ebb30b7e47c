/*
 * Holds a name and a value string, neither of which may be null. The constructor throws
 * NullPointerException for either null, and toString renders the pair as a='b'.
 */
package com.garvodor;

/**
 * Container for name/value pairs (name='value').
 */
//---- class NameValuePair --------------------------------------------------

class NameValuePair {
	private final String name;
	private final String value;

	public NameValuePair( String name, String value ) {
		if( name == null )
			throw new NullPointerException();
		if( value == null )
			throw new NullPointerException();

		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "='" + value + "'";
	}
}
