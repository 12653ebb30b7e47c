package com.garvodor.runtime;

import java.awt.GridBagConstraints;

/**
 * GridBagConstraints with a horizontal and a vertical alignment, from which anchor and fill are
 * computed. An alignment of -1 means the default alignment of the component's column or row
 * (see {@link GridBagSpec}).
 */
public class GridBagConstraintsEx
	extends GridBagConstraints
{
	private int hAlign = -1;
	private int vAlign = -1;

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign( int hAlign ) {
		this.hAlign = hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign( int vAlign ) {
		this.vAlign = vAlign;
	}

	/**
	 * Computes anchor and fill from the horizontal and vertical alignment.
	 * A default alignment (-1) counts as fill.
	 */
	public void updateAnchorFill() {
		int h = (hAlign >= 0) ? hAlign : GridBagSpec.FILL;
		int v = (vAlign >= 0) ? vAlign : GridBagSpec.FILL;

		boolean hFill = (h == GridBagSpec.FILL);
		boolean vFill = (v == GridBagSpec.FILL);
		fill = hFill ? (vFill ? BOTH : HORIZONTAL) : (vFill ? VERTICAL : NONE);

		boolean left = (h == GridBagSpec.LEFT);
		boolean right = (h == GridBagSpec.RIGHT);
		switch( v ) {
			case GridBagSpec.TOP:
				anchor = left ? NORTHWEST : (right ? NORTHEAST : NORTH);
				break;
			case GridBagSpec.BOTTOM:
				anchor = left ? SOUTHWEST : (right ? SOUTHEAST : SOUTH);
				break;
			case GridBagSpec.BASELINE:
				anchor = left ? BASELINE_LEADING : (right ? BASELINE_TRAILING : BASELINE);
				break;
			case GridBagSpec.ABOVE_BASELINE:
				anchor = left ? ABOVE_BASELINE_LEADING : (right ? ABOVE_BASELINE_TRAILING : ABOVE_BASELINE);
				break;
			case GridBagSpec.BELOW_BASELINE:
				anchor = left ? BELOW_BASELINE_LEADING : (right ? BELOW_BASELINE_TRAILING : BELOW_BASELINE);
				break;
			default: // center, fill
				anchor = left ? WEST : (right ? EAST : CENTER);
				break;
		}
	}
}
