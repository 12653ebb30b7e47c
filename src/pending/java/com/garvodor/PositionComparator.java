package com.garvodor;

import java.util.Comparator;

/**
 * Sorts components by their start position along an axis.
 */
class PositionComparator
	implements Comparator
{
	final GroupAligner grid;

	PositionComparator(GroupAligner grid) {
		this.grid = grid;
	}

	public int compareStart(Component2 comp1, Component2 comp2) {
		// The axis is taken from comp1 only: 1 when comp1 is its parent's child at index 1,
		// otherwise 0.
		int axis = comp1.getParentNode().getChildAt(1) == comp1 ? 1 : 0;
		AxisBounds rect1 = comp1.getLayoutInfo();
		AxisBounds rect2 = comp2.getLayoutInfo();
		// Both starts must be set; subtracting from EMPTY overflows int.
		return rect1.bounds[axis][0] - rect2.bounds[axis][0];
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareStart((Component2)o1, (Component2)o2);
	}
}
