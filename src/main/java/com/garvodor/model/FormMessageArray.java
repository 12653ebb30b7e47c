package com.garvodor.model;

import java.util.Objects;

/**
 * A localized string array property value: one bundle entry per element, under the keys
 * {@link #buildKey(String,int)} derives from the base key.
 */
public class FormMessageArray
	implements IFormMessage
{
	private final String baseName;
	private final String key;
	private final int length;

	public FormMessageArray( String baseName, String key, int length ) {
		this.baseName = baseName;
		this.key = key;
		this.length = length;
	}

	@Override
	public String getBaseName() {
		return baseName;
	}

	@Override
	public String getKey() {
		return key;
	}

	public int getLength() {
		return length;
	}

	/**
	 * The message of the element at the given index.
	 */
	public FormMessage getMessage( int index ) {
		return new FormMessage( baseName, buildKey( index ) );
	}

	public String buildKey( int index ) {
		return buildKey( key, index );
	}

	/**
	 * The bundle key of an array element: "key.index", e.g. "list.items.0".
	 */
	public static String buildKey( String key, int index ) {
		return key + "." + index; //NON-NLS
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( obj == null || obj.getClass() != getClass() )
			return false;
		FormMessageArray other = (FormMessageArray) obj;
		return Objects.equals( baseName, other.baseName ) && Objects.equals( key, other.key ) && length == other.length;
	}

	@Override
	public int hashCode() {
		return (Objects.hashCode( baseName ) * 31 + Objects.hashCode( key )) * 31 + length;
	}

	@Override
	public String toString() {
		return ((baseName != null) ? baseName + ":" + key : key) + "[" + length + "]";
	}
}
