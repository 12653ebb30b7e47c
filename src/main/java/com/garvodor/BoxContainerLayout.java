package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

/**
 * Implements a BoxLayout layout manager, but can be replaced by another layout
 * manager.
 */
public class BoxContainerLayout
	extends DelegatingLayoutManager
{
	final LayoutSupport owner;
	private final Container container;
	private int axis;

	private GridBounds cachedLayout;

	/**
	 * Constructor.
	 *
	 * @param container the container associated with this layout
	 * @param axis the axis
	 */
	BoxContainerLayout( LayoutSupport owner, Container container, int axis ) {
		// The BoxLayout is bound to this container and cannot lay out another one.
		super( new BoxLayout( container, axis ) );
		this.owner = owner;
		this.container = container;
		this.axis = axis;
	}

	/**
	 * Constructor.
	 *
	 * @param container the container associated with this layout
	 */
	protected BoxContainerLayout( LayoutSupport owner, Container container ) {
		// Leaves the delegate null and axis 0 until setDelegate supplies a layout.
		super( null );
		this.owner = owner;
		this.container = container;
	}

	@Override
	public void setDelegate( LayoutManager2 delegate ) {
		super.setDelegate( delegate );

		// Keeps axis in sync when a BoxLayout delegate is installed from outside. Other delegate
		// types leave axis unchanged.
		if( delegate instanceof BoxLayout )
			axis = ((BoxLayout)delegate).getAxis();
	}

	protected Container getContainer() {
		return container;
	}

	public int getAxis() {
		return axis;
	}

	public void setAxis( int axis ) {
		if( this.axis == axis )
			return;

		this.axis = axis;
		// The cached result depends on the axis, so it must not survive an axis change.
		cachedLayout = null;
		setDelegate( new BoxLayout( container, axis ) );
	}

	@Override
	public void layoutContainer( Container parent ) {
		cachedLayout = null;

		// Catching Throwable keeps a failing layout from breaking the designer. The error is
		// logged under the layout class name instead.
		try {
			super.layoutContainer( parent );
		} catch( Throwable ex ) {
			// catch exceptions and report it to error log
			owner.getListener().getSelectionContext()
				.logError( owner.getLayoutClass().getName(),
					"layoutContainer", ex );
		}
	}

	@Override
	public void invalidateLayout( Container target ) {
		cachedLayout = null;
		super.invalidateLayout( target );
	}

	/**
	 * Computed lazily and reused until the next layoutContainer, invalidateLayout or setAxis call.
	 */
	GridBounds resolveLayout() {
		if( cachedLayout == null ) {
			cachedLayout = owner.computeLayout(
				owner.getFormModel() );
		}

		return cachedLayout;
	}
}
