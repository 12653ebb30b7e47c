/*
 * Holds a locale with its display name and name field, ordered by display name ignoring case.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.JTextField;

class LocaleEntry
	implements Comparable
{
	Locale locale;
	String displayName;
	JTextField nameField;

	public int compareByName( LocaleEntry o ) {
		return displayName.compareToIgnoreCase( o.displayName );
	}

	@Override
	public int compareTo( Object o ) {
		// Comparing with any other type throws ClassCastException.
		return compareByName( (LocaleEntry) o );
	}
}
