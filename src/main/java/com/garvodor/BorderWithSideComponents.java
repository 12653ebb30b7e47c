/*
 * Serves an EditorTextPane both as its border and as its layout manager, so optional West and East
 * child components can sit inside the border area. getBorderInsets widens the inner border's left
 * and right insets by each visible side component's preferred width plus a scaled 2-pixel gap,
 * keeping the text clear of them. layoutContainer stretches each side component over the full
 * height and across the inner border and margin on its side. Side components are registered
 * through addLayoutComponent under the constraint names West and East.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.border.Border;

/**
 * Border implementation for the EditorTextPane that implements LayoutManager
 * for the Border to layout the "west" and "east" components.
 */
class BorderWithSideComponents
	implements LayoutManager, Border
{
	final EditorTextPane owner;

	Border innerBorder;

	// used by layout
	private Component westComponent;
	private Component eastComponent;

	public BorderWithSideComponents( EditorTextPane owner, Border innerBorder ) {
		this.owner = owner;
		this.innerBorder = innerBorder;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Insets insets = innerBorder.getBorderInsets( c );

		// With the margin enabled, the area given by the inner border's insets is first filled
		// with the parent's background, and then the inner border paints over it.
		if( owner.isMarginEnabled() ) {
			g.setColor( c.getParent().getBackground() );
			BorderPainter.fillBorderArea( g, x, y, width, height, insets );
		}

		innerBorder.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		Insets insets = innerBorder.getBorderInsets( c );
		// Example: a visible west component 16 pixels wide, at scale factor 1, adds 18 to the left
		// inset.
		if( westComponent != null && westComponent.isVisible() )
			insets.left += westComponent.getPreferredSize().width + ScaleUtils.scale( 2 );
		if( eastComponent != null && eastComponent.isVisible() )
			insets.right += eastComponent.getPreferredSize().width + ScaleUtils.scale( 2 );
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return innerBorder.isBorderOpaque();
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		// Any other name is ignored, and name must not be null because equals is called on it.
		if( name.equals( "West" ) )
			westComponent = comp;
		else if( name.equals( "East" ) )
			eastComponent = comp;
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		if( comp == westComponent )
			westComponent = null;
		else if( comp == eastComponent )
			eastComponent = null;
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets borderInsets = innerBorder.getBorderInsets( parent );
		Insets margin = owner.isMarginEnabled() ? owner.getMargin() : new Insets( 0, 0, 0, 0 );

		if( westComponent != null ) {
			// The width adds the inner border's and the margin's left insets, so the component
			// covers the whole left strip from the pane's edge.
			int wcw = westComponent.getPreferredSize().width + borderInsets.left + margin.left;
			westComponent.setBounds( 0, 0, wcw, parent.getHeight() );
		}
		if( eastComponent != null ) {
			int wcw = eastComponent.getPreferredSize().width + borderInsets.right + margin.right;
			eastComponent.setBounds( parent.getWidth() - wcw, 0, wcw, parent.getHeight() );
		}
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		// The side components claim space only through getBorderInsets, so the layout itself
		// reports no size.
		return new Dimension();
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return new Dimension();
	}
}
