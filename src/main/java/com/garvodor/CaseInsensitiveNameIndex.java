package com.garvodor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Creates an index of names, supporting case insensitive matching.
 */
public class CaseInsensitiveNameIndex
	extends ListenerRegistry
{
	/**
	 * Keys are lowercased names; names differing only in case share one key with several values.
	 */
	private final MultiValueMap index = new MultiValueMap();

	@Override
	protected void onEvent( StringBundleData event ) {
		// index all group names
		for( NamedGroup name : (Set<NamedGroup>)event.getKeys() )
			index.addValue( name.getName().toLowerCase(), name );
	}

	/**
	 * Checks if the given name matches one of the values in the specified list.
	 *
	 * @param name the name being checked
	 * @param list the list of names to match against
	 * @return true if a match was found
	 */
	@Override
	public boolean matches( String name, Collection list ) {
		Set<String> lowerNames = new HashSet<>();
		// Every list element must be a String, and name must not be null, or this throws.
		for( Iterator i = list.iterator(); i.hasNext(); )
			lowerNames.add( ((String) i.next()).toLowerCase() );

		return lowerNames.contains( name.toLowerCase() );
	}

	/**
	 * Finds all keys that matches the given name.
	 * @param name the name
	 * @return the set of matching keys
	 */
	@Override
	public Set getNames( String name ) {
		// The lookup lowercases too, so "Foo" and "FOO" return the same set.
		return index.getValues( name.toLowerCase() );
	}
}
