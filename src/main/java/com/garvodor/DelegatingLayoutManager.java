/*
 * Implements every LayoutManager2 method by passing the call unchanged to a replaceable delegate,
 * so subclasses override only the calls whose behaviour they change. The delegate lives in one
 * mutable field that every forwarded call reads, so setDelegate takes effect for all later calls,
 * and a null delegate makes each forwarded call throw NullPointerException.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * Layout manager that forwards all calls to a delegate.
 */
public abstract class DelegatingLayoutManager
	implements LayoutManager2
{
	private LayoutManager2 delegate;

	protected DelegatingLayoutManager( LayoutManager2 delegate ) {
		this.delegate = delegate;
	}

	protected LayoutManager2 getDelegate() {
		return delegate;
	}

	/**
	 * Nothing is moved between delegates here: components registered with the old delegate are not
	 * added to the new one, which only sees components added after the swap.
	 */
	protected void setDelegate( LayoutManager2 delegate ) {
		this.delegate = delegate;
	}

	@Override
	public void addLayoutComponent(  Component comp, Object constraints ) {
		delegate.addLayoutComponent( comp, constraints );
	}

	@Override
	public void addLayoutComponent(  String name, Component comp ) {
		delegate.addLayoutComponent( name, comp );
	}

	@Override
	public void removeLayoutComponent(  Component comp ) {
		delegate.removeLayoutComponent( comp );
	}

	@Override
	public void layoutContainer(  Container parent ) {
		delegate.layoutContainer( parent );
	}

	@Override
	public void invalidateLayout(  Container target ) {
		delegate.invalidateLayout( target );
	}

	@Override
	public Dimension minimumLayoutSize(  Container parent ) {
		return delegate.minimumLayoutSize( parent );
	}

	@Override
	public Dimension preferredLayoutSize(  Container parent ) {
		return delegate.preferredLayoutSize( parent );
	}

	@Override
	public Dimension maximumLayoutSize(  Container target ) {
		return delegate.maximumLayoutSize( target );
	}

	@Override
	public float getLayoutAlignmentX(  Container target ) {
		return delegate.getLayoutAlignmentX( target );
	}

	@Override
	public float getLayoutAlignmentY(  Container target ) {
		return delegate.getLayoutAlignmentY( target );
	}
}
