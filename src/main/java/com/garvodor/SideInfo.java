package com.garvodor;

import java.util.List;

/**
 * Anchor information of the leading or trailing side of a column or row.
 */
class SideInfo
{
	/** The components at that side (anchored at the same side of a spanned component); null if none. */
	List<LayoutNode> components;
	boolean anchored;
	/** The padding of the common anchor, if any. */
	PaddingType owner;
	/** Whether the side is the outermost one. */
	boolean atEnd;
}
