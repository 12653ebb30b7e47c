package com.garvodor;

/**
 * A candidate the dragged component may align to or be placed next to, on one side of one axis.
 */
class AlignmentInfo
{
	/** The node aligned to, null if none. */
	LayoutNode anchor;
	/** The side (0 leading, 1 trailing) of the anchor. */
	int alignment;
	/** Signed distance to the anchor. */
	int distance;
	/** Placed next to the anchor (with a gap), not aligned with it. */
	boolean nextTo;
	/** Snapped to a padding. */
	boolean snapped;
	/** The padding snapped to. */
	PaddingType group;
	/** Gap sizes per padding type (DEFAULT_SEPARATORS order), null if not computed. */
	int[] ranges;

	boolean hasAnchor() {
		return anchor != null;
	}

	void reset() {
		anchor = null;
		alignment = 0;
		distance = 0;
		nextTo = false;
		snapped = false;
		group = null;
		ranges = null;
	}
}
