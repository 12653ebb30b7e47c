/*
 * Span data for one layout node (start, end, bounds, size, spare), with resolveGap turning a grid
 * index into a gap value.
 */
package com.garvodor;

/**
 * Span state used to resolve gap values for a grid index.
 */
class GridSpanTracker
{
	int start;
	int end;
	int minBound;
	int maxBound;
	int zeroIndex;

	LayoutNode component;
	int size;
	int spare;

	GridSpanTracker() {
		// All three start at the same negative value, so a non-negative index never matches
		// zeroIndex or maxBound until they are set.
		minBound = zeroIndex = maxBound = -32768;
	}

	LayoutNode getComponent() {
		return this.component;
	}

	int resolveGap( int index ) {
		if( this.component == null )
			return Integer.MIN_VALUE;

		if( index == this.zeroIndex )
			return 0;
		if( index == this.maxBound )
			return -1;

		int diff;
		if( LayoutNode.isAnchoredAtStart( this.component ) ) {
			// Example: size 10, start 4, index 1 gives diff 7, which becomes -1 only when a
			// non-negative spare of at least 7 belongs to a node with non-zero minimum size.
			diff = this.size - this.start + index;
			if( diff == 0 ) {
				if( this.zeroIndex < 0 && this.component.getMinimumSize() != 0 )
					diff = -1;
			} else if( diff <= ((this.spare >= 0 && this.component.getMinimumSize() != 0) ? this.spare : 0) )
				diff = -1;
		} else {
			if( index >= this.end )
				return Integer.MIN_VALUE;

			diff = this.size - this.end + index;
			if( diff < 0 )
				diff = -1;
		}
		return diff;
	}

	int getStart() {
		return start;
	}

}
