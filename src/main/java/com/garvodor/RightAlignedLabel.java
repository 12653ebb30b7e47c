package com.garvodor;

import javax.swing.SwingConstants;

/** Label renderer which aligns the label value to the right. */
class RightAlignedLabel
	extends FormTableCellRenderer
{
	/**
	 * Only the alignment differs from FormTableCellRenderer; all other behavior is inherited.
	 */
	RightAlignedLabel() {
		super();
		setHorizontalAlignment( SwingConstants.RIGHT );
	}
}
