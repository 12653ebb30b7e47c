/*
 * Holds a category, a name and a description. Natural ordering compares names only, ignoring case,
 * so both names must be non-null.
 */
package com.garvodor;

class SortableEntry
	implements Comparable
{
	String		category;
	String		name;
	String		description;

	public int compareByName( SortableEntry entry ) {
		return name.compareToIgnoreCase( entry.name );
	}

	@Override
	public int compareTo( Object obj ) {
		return compareByName( (SortableEntry) obj );
	}
}
