package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Base of the layout supports that place each component at a location (and size) kept in its
 * constraints, like the null layout and the components of the design root.
 */
public abstract class DesignerHost
	extends BaseLayoutHandler
{
	/**
	 * A component may be dropped anywhere and is added behind the others; subclasses put the
	 * location into the constraints.
	 */
	@Override
	public ComponentPlacement createAction( LayoutLocation loc ) {
		return new ComponentPlacement( null, -1, null, null );
	}

	/**
	 * Components are moved and resized to free locations (see createConstraints, setLocation, setSize).
	 */
	@Override
	public ComponentChangeListener create( DragEventBase e ) {
		if( DragEventBase.MOVE.equals( e.getPayload() ) || DragEventBase.RESIZE.equals( e.getPayload() ) ) {
			// the bounds snap to the layout's grid (getDragOffset, if any), which starts at the origin
			DragLayoutHandler handler = new DragLayoutHandler( this );
			handler.setDragState( getListener().getLocationAt( this, getOrigin().x, getOrigin().y ), getDragOffset(), getZoom() );
			return handler;
		}
		return super.create( e );
	}

	/**
	 * Components at free locations may be resized on every side.
	 */
	@Override
	public SelectableComponent getComponentHandle( FormComponent comp ) {
		return new SelectionFrame( SelectionFrame.HANDLES_ALL );
	}

	/**
	 * Origin of the component locations, relative to the container.
	 */
	protected Point getOrigin() {
		return new Point();
	}

	/**
	 * Location of a component added without one: below the laid out components, or at the origin
	 * of an empty container.
	 */
	protected Point getDefaultLocation() {
		if( getFormModel().getComponentCount() == 0 )
			return new Point();

		return new Point( 0, getFormModel().getPreferredSize().height - getOrigin().y );
	}

	/**
	 * Creates the constraints for a component moved or resized to the given location and size;
	 * sizeDelta tells which dimensions the user changed.
	 */
	public abstract FormLayoutConstraints createConstraints( FormComponent comp, Point location, Dimension size, Dimension sizeDelta );

	public abstract void setLocation( FormComponent comp, Point location );

	public abstract void setSize( FormComponent comp, Dimension size, Dimension sizeDelta );
}
