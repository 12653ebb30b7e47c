package com.garvodor;

/**
 * How the components of a column or row are anchored at one side.
 */
class SideResult
{
	boolean found;
	boolean linked;
	boolean adjacent;
	boolean inverted;
	/** The outer component anchored at that side. */
	LayoutNode component;
	int depth;
}
