/*
 * Reuses the bevel border editor's fields and converts its result into a SoftBevelBorder with the
 * same bevel type and four colors.
 */
package com.garvodor;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

class SoftBevelBorderEditor
	extends BevelBorderEditor
{
	final BorderPropertyEditor owner;
	
	SoftBevelBorderEditor( BorderPropertyEditor owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	public String toString() {
		return "SoftBevelBorder"; //$NON-NLS-1$
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return SoftBevelBorder.class;
	}

	@Override
	public Border getBorderValue() {
		// The parent must return a BevelBorder, or the cast throws; only the type and colors carry
		// over.
		BevelBorder tmp = (BevelBorder) super.getBorderValue();
		return new SoftBevelBorder( tmp.getBevelType(),
			tmp.getHighlightOuterColor(), tmp.getHighlightInnerColor(),
			tmp.getShadowOuterColor(), tmp.getShadowInnerColor() );
	}
}
