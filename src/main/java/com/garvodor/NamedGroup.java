/*
 * A named set of CountedKey elements. Equality and hash code depend only on the name.
 */
package com.garvodor;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Provides a group of elements.
 * 
 * <code>NamedGroup</code>s are identified by {@link #getName}.
 */
public class NamedGroup
{
	private final String name;
	private final Set elements;

	public NamedGroup( String name ) {
		this.name = name;
		elements = new ArrayListSet();
	}

	public String getName() {
		return name;
	}

	public final void addElement( CountedKey countedKey ) {
		elements.add( countedKey );
	}

	public Set getElements() {
		// Returns a read-only view. Elements can only be added through addElement.
		return Collections.unmodifiableSet( elements );
	}

	@Override
	public String toString() {
		// Elements are joined with no separator, so the name "g" with elements a and b prints
		// "g{ab}".
		String t = name + '{';
		for( Iterator i = elements.iterator(); i.hasNext(); )
			t += i.next();
		t += '}';
		return t;
	}

	@Override
	public int hashCode() {
		// Two groups with the same name are equal even if their elements differ.
		return name.hashCode();
	}

	@Override
	public boolean equals( Object other ) {
		if( !( other instanceof NamedGroup ) )
			return false;

		return name.equals( ((NamedGroup)other).name );
	}
}
