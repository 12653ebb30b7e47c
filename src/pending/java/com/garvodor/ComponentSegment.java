package com.garvodor;

import java.awt.Rectangle;
import java.util.List;

/**
 * Plain mutable holder with package-level fields and no behaviour.
 */
class ComponentSegment
{
	LayoutNode model;
	int width;
	boolean sortable;
	boolean visible;
	int minWidth;
	int maxWidth;
	int preferredWidth;
	int[] widths;
	Rectangle bounds;
	List<String> names;
	int[] indices;
	String label;
}
