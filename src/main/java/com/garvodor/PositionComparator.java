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

	public int compareStart(LayoutNode comp1, LayoutNode comp2) {
		// The axis is taken from comp1 only: 1 when comp1 is its component's vertical cell,
		// otherwise 0.
		int axis = comp1.getComponent().getCell(1) == comp1 ? 1 : 0;
		AxisBounds rect1 = comp1.getBounds();
		AxisBounds rect2 = comp2.getBounds();
		// Both starts must be set; subtracting from EMPTY overflows int.
		return rect1.bounds[axis][0] - rect2.bounds[axis][0];
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareStart((LayoutNode)o1, (LayoutNode)o2);
	}
}
