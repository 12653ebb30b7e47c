/*
 * Immutable pairing of a source file with a name, compared by both fields.
 */
package com.garvodor;

/**
 * Represents a typed name.
 * The type is given as a source file (class).
 *
 */
public class TypedName {
	private final SourceFile owner;
	private final String name;

	public TypedName(SourceFile owner, String name) {
		this.owner = owner;
		// An empty name is stored as null, so "" and null are equal.
		this.name = StringUtil.emptyToNull(name);
	}

	public SourceFile getOwner() { return owner; }

	public String getName() { return name; }

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof TypedName) ?
			   (StringUtil.safeEquals(owner, ((TypedName)obj).owner) &&
				StringUtil.safeEquals(name, ((TypedName)obj).name)) : false;
	}

	@Override
	public int hashCode() {
		// Assumes a non-null owner; a null name adds 0.
		return owner.hashCode() + (name != null ? name.hashCode() : 0);
	}
}
