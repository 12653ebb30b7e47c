package com.garvodor;

import javax.swing.SwingConstants;

/** Label renderer which aligns the label value to the right. */
class RightAlignedLabel
	extends LabelRenderer
{
	/**
	 * Only the alignment differs from LabelRenderer; all other behavior is inherited.
	 */
	RightAlignedLabel() {
		super();
		setHorizontalAlignment( SwingConstants.RIGHT );
	}
}
