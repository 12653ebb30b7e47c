package com.garvodor.model;

import java.util.Objects;

/**
 * A property value that refers to another component of the form by its name.
 */
public class FormReference
{
	private final String name;

	public FormReference( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof FormReference && Objects.equals( name, ((FormReference)obj).name );
	}

	@Override
	public int hashCode() {
		return Objects.hashCode( name );
	}

	@Override
	public String toString() {
		return name;
	}
}
