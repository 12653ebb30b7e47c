package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Base class for selectable figures in the form designer.
 */
public class SelectableComponent
	extends Figure
{
	/** Default for a non-applicable priority. */
	public static final int NO_PRIORITY = Integer.MIN_VALUE;

	/**
	 * When null, getDropTarget asks SelectableComponent parents in turn. The chain yields null at
	 * the first parent of another type.
	 */
	private DesignCanvas dropTarget;
	private Object userData;

	public SelectableComponent() {
	}

	/**
	 * The {@link DesignCanvas} where to drop new components into.
	 */
	public DesignCanvas getDropTarget() {
		// inherited from parent
		return (dropTarget != null)
			? dropTarget
			: (parent instanceof SelectableComponent)
				? ((SelectableComponent)parent).getDropTarget()
				: null;
	}

	public void setDropTarget( DesignCanvas dropTarget ) {
		this.dropTarget = dropTarget;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData( Object userData ) {
		this.userData = userData;
	}

	public int getDefaultLayer() {
		// Same value as NO_PRIORITY.
		return Integer.MIN_VALUE;
	}

	/**
	 * Returns the mouse drag listener for the given mouse event.
	 */
	public MouseDragListener createDragListener( MouseEvent e ) {
		// Null means the component cannot be dragged.
		return null;
	}
}
