/*
 * Stores a bundle base name and a key as an unchangeable value that is compared by content, so two
 * messages naming the same bundle entry are equal and hash alike.
 */
package com.garvodor.model;

import java.util.Objects;

/**
 * A localized string property value: the resource bundle (null for the form's bundle) and the key.
 */
public class FormMessage
	implements IFormMessage
{
	private final String baseName;
	private final String key;

	public FormMessage( String baseName, String key ) {
		this.baseName = baseName;
		this.key = key;
	}

	@Override
	public String getBaseName() {
		return baseName;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		// Comparing exact classes means an instance of a subclass never equals a plain
		// FormMessage.
		if( obj == null || obj.getClass() != getClass() )
			return false;
		FormMessage other = (FormMessage) obj;
		return Objects.equals( baseName, other.baseName ) && Objects.equals( key, other.key );
	}

	@Override
	public int hashCode() {
		return Objects.hashCode( baseName ) * 31 + Objects.hashCode( key );
	}

	@Override
	public String toString() {
		// A null base name prints as the key alone; "b" with "k" prints "b:k".
		return (baseName != null) ? baseName + ":" + key : key;
	}
}
