package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a VolatileImagePanel: the wrapped component fills the panel, and the panel takes
 * the sizes of the wrapped component.
 */
class WrapperLayout
	implements LayoutManager
{
	private final VolatileImagePanel panel;

	WrapperLayout( VolatileImagePanel panel ) {
		this.panel = panel;
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		panel.getWrappedComponent().setBounds( insets.left, insets.top,
			parent.getWidth() - insets.left - insets.right,
			parent.getHeight() - insets.top - insets.bottom );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return addInsets( panel.getWrappedComponent().getPreferredSize(), parent );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return addInsets( panel.getWrappedComponent().getMinimumSize(), parent );
	}

	private static Dimension addInsets( Dimension size, Container parent ) {
		Insets insets = parent.getInsets();
		return new Dimension( size.width + insets.left + insets.right, size.height + insets.top + insets.bottom );
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		// the wrapped component is known from the panel
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		// the wrapped component is known from the panel
	}
}
