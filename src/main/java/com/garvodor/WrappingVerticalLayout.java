/*
 * Extends the SwingX vertical layout so the host can adjust the computed preferred size and lay
 * out gaps after each pass. Cached layout info is dropped before every layout.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Dimension;

import org.jdesktop.swingx.VerticalLayout;

class WrappingVerticalLayout extends VerticalLayout {
	final VerticalLayoutSupport host;

	WrappingVerticalLayout(VerticalLayoutSupport host) {
		this.host = host;
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		Dimension dim = super.preferredLayoutSize( parent );
		host.adjustPreferredSize( parent, dim );
		return dim;
	}

	@Override
	public void layoutContainer( Container parent ) {
		host.cachedLayoutInfo = null;

		try {
			super.layoutContainer( parent );
			host.layoutGaps( parent );
		} catch( Throwable ex ) {
			// Any failure during layout is logged under the root container's name instead of being
			// thrown out of Swing's layout pass.
			host.getListener().getSelectionContext().logError( host.getRootContainer().getName(), "layoutContainer", ex ); //NON-NLS
		}
	}
}
