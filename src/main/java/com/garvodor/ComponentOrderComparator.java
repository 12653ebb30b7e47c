package com.garvodor;

import java.util.Comparator;

/**
 * Sorts entries by their scale descending, then by their name ascending.
 */
public class ComponentOrderComparator
	implements Comparator
{
	@Override
	public int compare( Object o1, Object o2 ) {
		// scale
		ResourceEntry r1 = (ResourceEntry) o1;
		ResourceEntry r2 = (ResourceEntry) o2;
		// Negated so that larger scales come first; equal scales fall back to name order.
		int diff = -Double.compare( r1.getScale(), r2.getScale() );
		if( diff != 0 )
			return diff;

		// name
		return r1.getName().compareTo( r2.getName() );
	}
}
