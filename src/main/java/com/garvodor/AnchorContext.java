package com.garvodor;

/**
 * Anchor information of one column or row, computed once by AnchorResolver.buildAnchorInfo and used
 * for every possible anchor node.
 */
class AnchorContext
{
	LayoutNode root;
	SideInfo[] sideInfos;
	SideResult[] sideResults;
	NodeBounds designBounds;
	int alignment;
	int anchorSide;
	boolean anchorContainer;
	boolean containerResizeable;
	boolean allSameSize;

	/** The dimension the layout tree lays out (0 horizontal, 1 vertical). */
	int getDimension() {
		return root.getDimension();
	}
}
