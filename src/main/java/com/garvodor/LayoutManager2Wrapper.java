/*
 * Adds the LayoutManager2 methods to DeferredLayoutManager and forwards each one to the wrapped
 * layout. That layout must implement LayoutManager2, or the casts throw ClassCastException.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

/**
 * Delegate for <code>LayoutManager2</code> implementations.
 */
class LayoutManager2Wrapper
	extends DeferredLayoutManager
	implements LayoutManager2
{
	final LayoutOwner owner;

	/**
	 * owner is passed to the superclass and is also kept in this class.
	 */
	LayoutManager2Wrapper(LayoutOwner owner, Container parent, LayoutManager layout) {
		super(owner, parent, layout);
		this.owner = owner;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		((LayoutManager2) layout).addLayoutComponent(comp, constraints);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return ((LayoutManager2) layout).getLayoutAlignmentX(target);
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return ((LayoutManager2) layout).getLayoutAlignmentY(target);
	}

	@Override
	public void invalidateLayout(Container parent) {
		// While a transition is running, the wrapped layout is not told to invalidate.
		if (!isTransitioning())
			((LayoutManager2) layout).invalidateLayout(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return ((LayoutManager2) layout).maximumLayoutSize(target);
	}
}
