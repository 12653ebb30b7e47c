/*
 * Map key pairing an object with an index; equality uses the object's identity and the index, and
 * ignores the owner.
 */
package com.garvodor;

/**
 * Key of an object and index, owned by a {@link ValidationResult}.
 */
public class ComponentKey
{
	final Object object;
	private final int index;
	final ValidationResult owner;

	public ComponentKey( Object object, int index, ValidationResult owner ) {
		this.object = object;
		this.index = index;
		this.owner = owner;
	}

	public Object getObject() {
		return object;
	}

	public int getIndex() {
		return index;
	}

	public ValidationResult getOwner() {
		return owner;
	}

	@Override
	public boolean equals( Object o ) {
		if( o instanceof ComponentKey ) {
			ComponentKey other = (ComponentKey) o;
			// Identity comparison rather than equals, so equal but distinct objects give different
			// keys; hashCode matches this by using identityHashCode.
			return (object == other.object && index == other.index);

		} else
			return false;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode( object ) * 31 + index;
	}
}
