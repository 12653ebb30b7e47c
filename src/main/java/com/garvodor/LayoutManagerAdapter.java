/*
 * Applies a child's layout constraint to a plain AWT LayoutManager. The child's old registration
 * is removed, then the child is added again with the new constraint.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

/**
 * LayoutAdapter for LayoutManager2 and implementations of LayoutManager.
 */
class LayoutManagerAdapter
	implements LayoutAdapter
{
	private final LayoutManager layoutManager;

	LayoutManagerAdapter( LayoutManager layoutManager ) {
		this.layoutManager = layoutManager;
	}

	@Override
	public Object getComponent() {
		return layoutManager;
	}

	@Override
	public void applyValue( ComponentView childView, Object layoutInfo ) {
		Component child = ComponentWrappers.unwrapComponent( childView );

		// Removing first means that applying a value again replaces the old constraint instead of
		// registering the child twice.
		layoutManager.removeLayoutComponent( child );
		if( layoutManager instanceof LayoutManager2 )
			((LayoutManager2)layoutManager).addLayoutComponent( child, layoutInfo );
		else {
			// A plain LayoutManager only accepts String constraints. Any other value leaves the
			// child removed and not registered.
			if( layoutInfo instanceof String )
				layoutManager.addLayoutComponent( (String) layoutInfo, child );
		}
	}
}
