/*
 * Lays out up to three named children: a close button pinned at the top-right corner, a title
 * across the width left of it, and content filling the rest below. The components are held as
 * state set by add and remove calls. The size queries mirror the same arrangement using preferred
 * or minimum sizes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout manager that places a title, a close button and a content component.
 */
class DialogLayout
	implements LayoutManager
{
	static final String CONTENT_KEY = "content";
	static final String TITLE_KEY = "title";
	static final String CLOSE_BUTTON_KEY = "closeButton";

	private static final int TITLE_GAP = 10;
	private static final int CLOSE_BUTTON_OVERLAP = 4;

	private Component content;
	private Component title;
	private Component closeButton;

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		// Names are compared by reference, so only these constants or an identical interned
		// literal register a component. Any other name is ignored, and adding again under the same
		// key replaces the earlier component.
		if( name == CONTENT_KEY )
			content = comp;
		else if( name == TITLE_KEY )
			title = comp;
		else if( name == CLOSE_BUTTON_KEY )
			closeButton = comp;
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		if( comp == content )
			content = null;
		else if( comp == title )
			title = null;
		else if( comp == closeButton )
			closeButton = null;
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		int top = insets.top;
		int bottom = parent.getHeight() - insets.bottom;
		int left = insets.left;
		int right = parent.getWidth() - insets.right;

		if( closeButton != null ) {
			Dimension size = closeButton.getPreferredSize();
			// Example: width 300, insets 10 and a 20-wide button give right 290, then 274. The
			// button then spans x 274 to 294 and starts 4 above the top inset, reaching into the
			// insets by the overlap.
			right -= size.width - CLOSE_BUTTON_OVERLAP;
			closeButton.setBounds( right, top - CLOSE_BUTTON_OVERLAP,
				size.width, size.height );
		}

		if( title != null ) {
			Dimension size = title.getPreferredSize();
			// Title and content use the narrowed right edge, so they end where the close button
			// starts (264 wide in the example).
			title.setBounds( left, top, right - left, size.height );
			// Content starts below the title plus the gap; with no title it starts at the top
			// inset.
			top += size.height + TITLE_GAP;
		}

		if( content != null )
			content.setBounds( left, top, right - left, bottom - top );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return computeLayoutSize( parent, false );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return computeLayoutSize( parent, true );
	}

	/**
	 * The content size comes first. A title widens the result to the larger width and adds its
	 * height plus the gap. A close button adds its width minus the overlap and raises the height
	 * to at least its own height minus the overlap. Insets are added last.
	 */
	private Dimension computeLayoutSize( Container parent, boolean preferredSize ) {
		Dimension size = new Dimension();

		if( content != null )
			size.setSize( preferredOrMinimumSize( content, preferredSize ) );

		if( title != null ) {
			Dimension titleSize = preferredOrMinimumSize( title, preferredSize );
			size.width = Math.max( size.width, titleSize.width );
			size.height += titleSize.height + TITLE_GAP;
		}

		if( closeButton != null ) {
			Dimension closeSize = preferredOrMinimumSize( closeButton, preferredSize );
			size.width += closeSize.width - CLOSE_BUTTON_OVERLAP;
			size.height = Math.max( size.height, closeSize.height - CLOSE_BUTTON_OVERLAP );
		}

		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		return size;
	}

	private static Dimension preferredOrMinimumSize( Component comp, boolean preferredSize ) {
		return preferredSize ? comp.getPreferredSize()
			: comp.getMinimumSize();
	}
}
