/*
 * A label that widens itself to the widest minimum width among labels of sibling `MenuItemPanel`s,
 * so that the labels in one container line up in a column.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JLabel;

class AlignedLabel
	extends JLabel
{
	final MenuItemPanel owner;

	AlignedLabel( MenuItemPanel owner, String text ) {
		super( text );

		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize()	{
		// own preferred size
		Dimension prefsize = new Dimension( super.getPreferredSize() );


		// widen to the minimum width of the labels of sibling menu item panels

		Container parent3 = owner.getParent();
		// The owner must already be inside a container, because `getParent()` is used without a
		// null check.
		for( int i = 0, count = parent3.getComponentCount(); i < count; i++ ) {
			Component sibling = parent3.getComponent( i );
			if( sibling instanceof MenuItemPanel && sibling != owner ) {
				MenuItemPanel siblingItem = (MenuItemPanel) sibling;
				if( siblingItem.label != null ) {
					Dimension siblingMinSize = siblingItem.label.getMinimumSize();
					if( siblingMinSize.width > prefsize.width )
						prefsize.width = siblingMinSize.width;
				}
			}
		}

		return prefsize;
	}

	@Override
	public Dimension getMaximumSize() {
		// Keeping the maximum equal to the preferred size stops layouts from stretching the label
		// beyond the common width.
		return getPreferredSize();
	}
}
