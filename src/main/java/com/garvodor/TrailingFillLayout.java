/*
 * Lays out children in a single row at the container's full inner height. Walking from the last
 * child back to the first, each later child is placed to the left of the one after it at its
 * preferred width, and the first child takes whatever width remains on the left. The preferred
 * size is the sum of all preferred widths by the largest preferred height, plus insets.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Simple layout manager that right-aligns all components except the first one,
 * which fills the remaining width.
 */
class TrailingFillLayout
	implements LayoutManager
{
	/**
	 * No-ops: no per-component state is kept, because every layout reads the children straight
	 * from the parent.
	 */
	public void addLayoutComponent( Component com, Object constraints ) {}
	@Override
	public void addLayoutComponent( String name, Component comp ) {}
	@Override
	public void removeLayoutComponent( Component comp ) {}
	public void invalidateLayout( Container target ) {}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;

		// x starts at the right inner edge and moves left. Example: inner width 200, preferred
		// widths 30 and 50 for children 1 and 2: child 2 goes at x 150, child 1 at 120, child 0
		// gets 0 to 120.
		int x = insets.left + width;
		for ( int i = parent.getComponentCount() - 1; i >= 0; i-- ) {
			Component comp = parent.getComponent( i );
			if ( i > 0 )  {
				// components after the first one are right aligned
				Dimension prefSize = comp.getPreferredSize();
				x -= prefSize.width;
				comp.setBounds( x, insets.top, prefSize.width, height );
			} else
				// first component fills remaining width
				comp.setBounds( insets.left, insets.top, x - insets.left, height );
		}
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		// Minimum size equals preferred size, so the first child's fill width is never shrunk
		// below its own preferred width by this size.
		return preferredLayoutSize( parent );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		int width = 0;
		int minHeight = 0;

		// add component widths
		for ( int i = 0, count = parent.getComponentCount(); i < count; i++ ) {
			Component comp = parent.getComponent( i );
			Dimension prefSize = comp.getPreferredSize();

			width += prefSize.width;
			if ( minHeight < prefSize.height )
				minHeight = prefSize.height;
		}

		Insets insets = parent.getInsets();
		width += insets.left + insets.right;
		minHeight += insets.top + insets.bottom;

		return new Dimension( width, minHeight );
	}
}
