/*
 * Mutable bookkeeping record: index and offset start at -1, and both size limits start at
 * Integer.MAX_VALUE.
 */
package com.garvodor;

final class LayoutState
{
	LayoutNode node;

	int index = -1;

	boolean shifted;

	LayoutNode leftNode;
	LayoutNode startNode;
	LayoutNode endNode;
	PaddingType padding;

	int offset = -1;

	boolean resolved;

	int minSize = Integer.MAX_VALUE;
	int maxSize = Integer.MAX_VALUE;

	boolean hasStartOrEndNode() {
		return endNode != null || startNode != null;
	}
}
