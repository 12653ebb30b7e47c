package com.garvodor;

/**
 * Where to insert a new component, as resolved by AnchorResolver.resolveAnchor.
 */
class LayoutResult
{
	LayoutNode anchor;
	LayoutNode target;
	LayoutNode fallback;
	LayoutNode ignoreGapNode;
	PaddingType owner;
	int side;
	int offset;
	boolean edge;
	boolean atEnd;
}
