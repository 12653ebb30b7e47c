/*
 * Holds mutable layout data for one segment of components; it has no behavior.
 */
package com.garvodor;

import java.awt.Rectangle;
import java.util.List;

class ComponentSegment
{
	LayoutNode node;
	int length;
	boolean sortable;
	boolean reversed;
	int start;
	int axis;
	int preferredWidth;
	int[] paddings;
	Rectangle bounds;
	List<String> names;
	int[] extent;
	String label;
}
