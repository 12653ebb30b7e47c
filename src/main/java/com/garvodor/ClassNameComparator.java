/*
 * Orders SerializedClassInfo entries by simple name, ignoring case. Ties are broken by the rest of
 * className, also ignoring case.
 */
package com.garvodor;

import java.util.Comparator;

/**
 * Compares ClassInfo names while ignoring the case.
 */
class ClassNameComparator
	implements Comparator
{
	public int compareEntries( SerializedClassInfo o1, SerializedClassInfo o2 ) {
		int n = o1.name.compareToIgnoreCase( o2.name );
		if( n == 0 ) {
			// Cuts the simple name off the end of className. For example, className
			// "javax.swing.JLabel" with name "JLabel" gives the prefix "javax.swing.". This
			// assumes className ends with name.
			String p1 = o1.className.substring( 0, o1.className.length() - o1.name.length() );
			String p2 = o2.className.substring( 0, o2.className.length() - o2.name.length() );
			n = p1.compareToIgnoreCase( p2 );
		}

		return n;
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		return compareEntries( (SerializedClassInfo) o1, (SerializedClassInfo) o2 );
	}
}
