package com.garvodor;

import java.util.Objects;

/**
 * A custom MigLayout unit value: an identifier that stands for a unit value expression. Stored
 * in the preferences as "identifier=value".
 */
class CustomUnitValue
{
	final String id;
	final String value;
	final String type;

	CustomUnitValue( String id, String value, String type ) {
		this.id = id;
		this.value = value;
		this.type = type;
	}

	/**
	 * Parses the stored form "identifier=value"; without '=' the whole string is the identifier.
	 */
	CustomUnitValue( String str ) {
		int sep = str.indexOf( '=' );
		id = (sep >= 0) ? str.substring( 0, sep ).trim() : str.trim();
		value = (sep >= 0) ? str.substring( sep + 1 ).trim() : "";
		type = null;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof CustomUnitValue) )
			return false;
		CustomUnitValue other = (CustomUnitValue) obj;
		return Objects.equals( id, other.id ) && Objects.equals( value, other.value ) && Objects.equals( type, other.type );
	}

	@Override
	public int hashCode() {
		return Objects.hash( id, value, type );
	}

	@Override
	public String toString() {
		return id + "=" + value;
	}
}
