package com.garvodor;

import java.beans.FeatureDescriptor;
import java.util.Comparator;

/**
 * A comparator for FeatureDescriptors; sorts by display name.
 */
class DisplayNameComparator
	implements Comparator
{

	/**
	 * Holds a singleton instance of the DisplayNameComparator.
	 */
	static final DisplayNameComparator INSTANCE = new DisplayNameComparator();

	/**
	 * Compares two FeatureDescriptors by their display name.
	 *
	 * @param o0   the first FeatureDescriptor
	 * @param o1   the second FeatureDescriptor
	 * @return   a negative integer, zero, or a positive integer as the first
	 *    argument is less than, equal to, or greater than the second.
	 */
	public int compareByDisplayName( FeatureDescriptor o0, FeatureDescriptor o1 ) {
		// Case-sensitive String order, so "Zoom" sorts before "alpha".
		return o0.getDisplayName().compareTo( o1.getDisplayName() );
	}

	// Interface Comparator ***************************************************

	/**
	 * Compares two FeatureDescriptors by their display name.
	 *
	 * @param o0   the first FeatureDescriptor
	 * @param o1   the second FeatureDescriptor
	 * @return   a negative integer, zero, or a positive integer as the first
	 *    argument is less than, equal to, or greater than the second.
	 */
	@Override
	public int compare( Object o0, Object o1 ) {
		// Raw Comparator; arguments that are not FeatureDescriptors throw ClassCastException.
		return compareByDisplayName(
			(FeatureDescriptor) o0,
			(FeatureDescriptor) o1 );
	}

}
