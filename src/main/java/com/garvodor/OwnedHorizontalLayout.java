/*
 * Horizontal layout that hands size adjustment and gap placement to its owning support object. The
 * owner adjusts the preferred size in place after the superclass computes it. layoutContainer
 * clears the owner's cached info, lays out the components, then lays out the gaps.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Dimension;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Package-private HorizontalLayout that handles layout gaps.
 */
class OwnedHorizontalLayout
	extends HorizontalLayout
{
	final HorizontalLayoutSupport owner;

	OwnedHorizontalLayout( HorizontalLayoutSupport owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public Dimension preferredLayoutSize( Container target ) {
		Dimension preferredSize = super.preferredLayoutSize( target );
		owner.adjustPreferredSize( target, preferredSize );
		return preferredSize;
	}

	@Override
	public void layoutContainer( Container target ) {
		owner.cachedLayoutInfo = null;
		try {
			super.layoutContainer( target );
			owner.layoutGaps( target );
		} catch( Throwable ex ) {
			owner.getListener().getSelectionContext()
				.logError( owner.getRootContainer().getName(), "layoutContainer", ex );
		}
	}
}
