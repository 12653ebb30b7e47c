/*
 * Lays out the label and separator of a LabeledSeparator, taking both directly from the owner, so
 * the add and remove callbacks do nothing. The size methods add label width, an icon-text gap
 * (only when the label has text), separator width and the insets; the height is the taller of the
 * two plus the insets. layoutContainer puts the label at the leading edge, which is the right edge
 * for right-to-left orientation, and centers the separator vertically in the remaining width.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a LabeledSeparator: the label at its preferred size on the left (leading), the
 * separator filling the rest, vertically centered.
 */
class SeparatorLayout
	implements LayoutManager
{
	final LabeledSeparator owner;

	SeparatorLayout( LabeledSeparator owner ) {
		this.owner = owner;
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		// the components are taken from the owner
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		// the components are taken from the owner
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return layoutSize( owner.label.getPreferredSize(), owner.separator.getPreferredSize() );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return layoutSize( owner.label.getMinimumSize(), owner.separator.getMinimumSize() );
	}

	private Dimension layoutSize( Dimension labelSize, Dimension separatorSize ) {
		Insets insets = owner.getInsets();
		int gap = hasText() ? owner.label.getIconTextGap() : 0;
		return new Dimension( labelSize.width + gap + separatorSize.width + insets.left + insets.right,
			Math.max( labelSize.height, separatorSize.height ) + insets.top + insets.bottom );
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = owner.getInsets();
		int width = owner.getWidth() - insets.left - insets.right;
		int height = owner.getHeight() - insets.top - insets.bottom;

		Dimension labelSize = owner.label.getPreferredSize();
		// The label is clamped to the inner width so it cannot overflow the container; a label
		// without text gets zero width.
		int labelWidth = hasText() ? Math.min( labelSize.width, width ) : 0;
		int gap = hasText() ? owner.label.getIconTextGap() : 0;
		int sepHeight = owner.separator.getPreferredSize().height;
		// Example: inner width 200, label width 80 and gap 4 give a separator width of 116; the
		// result never drops below 0.
		int sepWidth = Math.max( 0, width - labelWidth - gap );
		// Example: an inner height of 20 and a separator height of 2 put the separator 9 pixels
		// below the top inset.
		int sepY = insets.top + (height - sepHeight) / 2;

		if( owner.getComponentOrientation().isLeftToRight() ) {
			owner.label.setBounds( insets.left, insets.top, labelWidth, height );
			owner.separator.setBounds( insets.left + labelWidth + gap, sepY, sepWidth, sepHeight );
		} else {
			owner.label.setBounds( insets.left + width - labelWidth, insets.top, labelWidth, height );
			owner.separator.setBounds( insets.left, sepY, sepWidth, sepHeight );
		}
	}

	private boolean hasText() {
		String text = owner.label.getText();
		return text != null && !text.isEmpty();
	}
}
