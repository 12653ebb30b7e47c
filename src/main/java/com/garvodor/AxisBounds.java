package com.garvodor;

import java.awt.Rectangle;

/**
 * Manages the bounds of the component for each of the X and Y axes.
 */
class AxisBounds
	implements LayoutConstants
{
	/**
	 * Slots per axis, matching the arrays built by the constructor: X has start, end and center; Y
	 * also has the baseline.
	 */
	static final int[]	AXIS_LENGTHS	= { 3, 4 };

	static final int POS_INFINITY = Integer.MAX_VALUE;

	/**
	 * NO_CORNER and EMPTY are both Integer.MIN_VALUE, so a real coordinate of that value cannot be
	 * stored and reads as unset.
	 */
	static final int NO_CORNER = 0x80000000;

	static final int EMPTY = 0x80000000;	// == NO_CORNER

	/**
	 * Dimension 0 is the X axis and 1 is the Y axis.
	 * Within each dimension:
	 *	 The first two values are the beginning and end respectively.
	 *	   X(0) represents the 'left' and X(1) the 'right' position.
	 *   The third value is the center.
	 *   The fourth value is the baseline (Y axis only).
	 */
	int[][]	bounds;

	/**
	 * Every slot of both axes starts as EMPTY.
	 */
	AxisBounds() {
		bounds = new int[2][];
		bounds[0] = new int[] { EMPTY, EMPTY, EMPTY };
		bounds[1] = new int[] { EMPTY, EMPTY, EMPTY, EMPTY };
	}

	/**
	 * Initializes a new AxisBounds from the supplied <i>other</i> AxisBounds.
	 */
	AxisBounds(AxisBounds other) {
		this();
		// If other is null then this acts like the zero constructor,
		// i.e. the bounds stay empty.
		if (other != null)
			copyFrom(other);
	}

	AxisBounds(Rectangle rect, int baseline) {
		this();
		setFromRectangle(rect, baseline);
	}

	boolean isComplete() {
		return isAxisSet(0) && isAxisSet(1);
	}

	/**
	 * Returns whether the start and end of the given axis are both set.
	 */
	boolean isAxisSet(int axis) {
		return bounds[axis][0] != EMPTY && bounds[axis][1] != EMPTY;
	}

	boolean isValueValid(int axis, int posn) {
		return isInRange(bounds[axis][posn]);
	}

	int getSize(int axis) {
		int		coord2 = bounds[axis][1], coord1 = bounds[axis][0];
		// EMPTY if either end is unset; start 10 and end 40 give 30.
		return coord2 != EMPTY && coord1 != EMPTY ? coord2 - coord1 : EMPTY;
	}

	/**
	 * Sets the bounds from a Rectangle object.
	 */
	void setFromRectangle(Rectangle rect, int baseline) {
		int[]	bnds = bounds[0];
		bnds[0] = rect.x;
		bnds[1] = rect.x + rect.width;
		// The center rounds toward zero: x 10 and width 5 give 12.
		bnds[2] = rect.x + rect.width / 2;
		bnds = bounds[1];
		bnds[0] = rect.y;
		bnds[1] = rect.y + rect.height;
		bnds[2] = rect.y + rect.height / 2;
		// The baseline is stored as given and may be EMPTY.
		bnds[3] = baseline;
	}

	/**
	 * Copies the bounds into the given Rectangle object.
	 */
	Rectangle toRectangle(Rectangle rect) {
		// Only start and end are used; center and baseline are not carried into the Rectangle.
		int[]	bnds = bounds[0];
		rect.x = bnds[0];
		rect.width = bnds[1] - rect.x;
		bnds = bounds[1];
		rect.y = bnds[0];
		rect.height = bnds[1] - rect.y;
		return rect;
	}

	/**
	 * Set the value of this AxisBounds to be the same as <i>other</i>
	 */
	void copyFrom(AxisBounds other) {
		for (int axis = 0; axis < 2; axis++)
			copyAxisFrom(axis, other);
	}

	void copyAxisFrom(int axis, AxisBounds other) {
		final int[]	bnds = this.bounds[axis];
		// Copies as many slots as this axis holds, so the Y axis takes the baseline too.
		System.arraycopy(other.bounds[axis], 0, bnds, 0, bnds.length);
	}

	/**
	 * Set the start and end of the supplied axis such that the center will
	 * also be updated.
	 */
	void setRange(int axis, int start, int end) {
		int[]	bnds = this.bounds[axis];
		// An unchanged range keeps its current center and baseline.
		if (bnds[0] != start || bnds[1] != end) {
			bnds[0] = start;
			bnds[1] = end;
			// Start 10 and end 21 give center 15.
			bnds[2] =
				start != EMPTY && end != EMPTY ? (start + end) / 2 : EMPTY;
			// Reset the baseline.
			if (axis == 1)
				this.bounds[1][3] = EMPTY;
		}
	}
	
	void setValueAt(int axis, int posn, int value) {
		int[]	bnds = this.bounds[axis];
		bnds[posn] = value;
		// The center is recomputed after any write while both ends are set, so a value written
		// directly to slot 2 is overwritten. Unlike setRange, the baseline is kept.
		if (bnds[0] != EMPTY && bnds[1] != EMPTY)
			bnds[2] = (bnds[0] + bnds[1]) / 2;
	}

	void reset() {
		for (int axis = 0; axis < 2; axis++) {
			int[]	bnds = this.bounds[axis];
			for (int posn = 0; posn < bnds.length; posn++)
				bnds[posn] = EMPTY;
		}
	}

	/**
	 * Move the coordinates by dx or dy to represent the bounds of
	 * a component after a delta movement.
	 * @param corners	An array containing the corner to move for each axis. 0
	 * 					means move the start, 1 means move the end,
	 * 					POS_INFINITY means move all values, NO_CORNER means
	 * 					move nothing. May be <b>null</b>, which will
	 * 					cause all values of both axes to be moved.
	 * @param delta		The delta value to move the axes, index 0 is dx, 1 is dy.
	 */
	void moveBy(int[] corners, int[] delta) {
		// A null corners array moves every slot of both axes.
		for (int axis = 0; axis < 2; axis++)
			shiftAxis(axis, corners != null ? corners[axis] : POS_INFINITY, delta[axis]);
	}

	/**
	 * Alters the specified position of the specified axis by the specified
	 * delta.  If <i>corner</i> is POS_INFINITY then all set values are
	 * altered by the same delta.
	 */
	void shiftAxis(int axis, int corner, int delta) {
		int[]	bnds = bounds[axis];
		// Shifts center and baseline as well; unset slots stay EMPTY and the baseline is kept
		// here.
		if (corner == POS_INFINITY) {
			for (int posn = 0; posn < bnds.length; posn++)
				if (bnds[posn] != EMPTY)
					bnds[posn] += delta;
		} else if (corner != NO_CORNER) {
			assert corner == 0 || corner == 1;
			// An unset corner is left as it is, and so is the baseline.
			if (bnds[corner] != EMPTY) {
				bnds[corner] += delta;
				if (bnds[0] != EMPTY && bnds[1] != EMPTY) {
					// In case the top or left are greater than the bottom or
					// right respectively, then just move the corner that we
					// were asked to, so that the bounds will have zero size
					// in that dimension.
					if (bnds[0] > bnds[1])
						bnds[corner] = bnds[corner ^ 1];
					// With start 10 and end 20, moving the end by -15 gives 5, so the end snaps to
					// 10 and the center becomes 10.
					bnds[2] = (bnds[0] + bnds[1]) / 2;
				}
				// A moved Y axis loses its baseline.
				if (axis == 1 && delta != 0)
					bnds[3] = EMPTY;
			}
		}
	}

	void unionWith(AxisBounds other) {
		for (int axis = 0; axis < 2; axis++)
			unionAxis(other, axis);
	}

	/**
	 * Expand this AxisBounds so that it includes the specified range.
	 * @param a			The bounds to union with.
	 * @param axis		The x or y axis
	 */
	void unionAxis(AxisBounds a, int axis) {
		int[]	bnds = this.bounds[axis];
		int[]	a_bnds = a.bounds[axis];
		// An unset value in the other bounds never replaces a value here; an unset value here
		// takes the other's value.
		if (a_bnds[0] != EMPTY
			&& (bnds[0] == EMPTY || a_bnds[0] < bnds[0])) {
			bnds[0] = a_bnds[0];
		}
		if (a_bnds[1] != EMPTY
			&& (bnds[1] == EMPTY || a_bnds[1] > bnds[1])) {
			bnds[1] = a_bnds[1];
		}
		// The baseline is left unchanged by a union.
		if (bnds[0] != EMPTY && bnds[1] != EMPTY)
			bnds[2] = (bnds[0] + bnds[1]) / 2;
	}

	/**
	 * Checks that the position lies strictly between -32768 and 32767.
	 */
	static boolean isInRange(int pos) {
		// The limits -32768 and 32767 are themselves out of range, and EMPTY always is, so unset
		// slots are never valid.
		return pos > -32768 && pos < 32767;
	}

	static int distance(AxisBounds a1, AxisBounds a2, int axis, int posn1, int posn2) {
		int		value1 = a1.bounds[axis][posn1];
		int		value2 = a2.bounds[axis][posn2];
		// Signed: a2's value minus a1's, or EMPTY if either is unset.
		return value1 != EMPTY && value2 != EMPTY ? value2 - value1 : EMPTY;
	}

	/**
	 * Finds the shortest distance for the positions where the values are
	 * initialised of the axis passed.
	 * @param axis	The axis to use, X or Y.
	 * @return		The signed distance with the smallest absolute value.
	 */
	static int shortestMove(AxisBounds a1, AxisBounds a2, int axis) {
		// If no slot is set in both bounds, closeness stays EMPTY and EMPTY is returned. On ties
		// the lower slot index wins, because the comparison is strict.
		int		closeness = EMPTY;
		int		mult = 1;
		int[]	bnds1 = a1.bounds[axis];
		int[]	bnds2 = a2.bounds[axis];
		for (int i = 0; i < bnds1.length; i++) {
			if (bnds1[i] != EMPTY && bnds2[i] != EMPTY) {
				int	diff = bnds2[i] - bnds1[i];
				int	curmult;
				if (diff < 0) {
					diff = -diff;
					curmult = -1;
				} else
					curmult = 1;
				if (closeness == EMPTY || diff < closeness) {
					closeness = diff;
					mult = curmult;
				}
			}
		}
		return closeness * mult;
	}

	/**
	 * Finds the gap between the areas defined in the AxisBounds along
	 * the axis passed.
	 * @param a1	The first AxisBounds object.
	 * @param a2	The second AxisBounds object.
	 * @param axis	The axis to use, X or Y.
	 * @return		A positive gap if a2 lies after a1, a negative one if it
	 *				lies before, and 0 if they overlap.
	 */
	static int overlapGap(AxisBounds a1, AxisBounds a2, int axis) {
		int	before;

		int[]	bnds1 = a1.bounds[axis];
		int[]	bnds2 = a2.bounds[axis];

		// a1 at 0..10 and a2 at 15..20 give 5; a2 at -8..-3 gives -3. Touching edges, such as a2
		// at 10..20, give 0.
		before = bnds2[0] - bnds1[1];
		if (before >= 0)
			return before;
		before = bnds2[1] - bnds1[0];
		if (before <= 0)
			return before;
		return 0;
	}

	/**
	 * Checks whether the given position of a1 lies within the range of a2
	 * along the given axis.
	 */
	static boolean containsAt(AxisBounds a1, int posn, AxisBounds a2, int axis) {
		// a2 at 0..10: a start of 10 is outside, while an end of 10 is inside.
		int[]	bnds = a2.bounds[axis];
		int		value = a1.bounds[axis][posn];
		assert value != EMPTY && bnds[0] != EMPTY &&
													bnds[1] != EMPTY;
		// Check one edge less than. for the left edge, and less than and equal
		// for the right edge.
		return posn == 0 ? value >= bnds[0] && value < bnds[1]
										  : value > bnds[0] &&
											value <= bnds[1];
	}

	static boolean overlapsWithMargin(AxisBounds a1, AxisBounds a2, int axis, int padding) {
		int[]	bnds1 = a1.bounds[axis];
		int[]	bnds2 = a2.bounds[axis];
		int		coord1 = bnds2[0], coord2 = bnds2[1];

		// If any coordinate is the special 'EMPTY' value, then empty will be
		// true, and we will return false.
		boolean empty = bnds1[0] == EMPTY | bnds1[1] == EMPTY |
						coord1 == EMPTY | coord2 == EMPTY;
		assert !empty;
		if (empty)
			return false;

		// Padding widens a1 on both sides. The second test makes ranges that share a start overlap
		// when one has zero size: a1 at 5..5 and a2 at 5..9 overlap.
		int start = bnds1[0] - padding;
		int end = bnds1[1] + padding;
		return
			end > coord1 && start < coord2 ||
			start == coord1 && (start == end || coord1 == coord2);
	}

	/**
	 * With no padding, rectangles that only touch at an edge do not intersect, except in the
	 * zero-size case above.
	 */
	static boolean intersects(AxisBounds a1, AxisBounds a2) {
		return overlapsWithMargin(a1, a2, 0, 0) &&
			   overlapsWithMargin(a1, a2, 1, 0);
	}

	static boolean isSameBounds(AxisBounds a1, AxisBounds a2) {
		return isSameAxis(a1, a2, 0) && isSameAxis(a1, a2, 1);
	}

	/**
	 * Center and baseline are not compared.
	 */
	static boolean isSameAxis(AxisBounds a1, AxisBounds a2, int axis) {
		return a1.bounds[axis][0] == a2.bounds[axis][0] &&
				   a1.bounds[axis][1] == a2.bounds[axis][1];
	}
}
