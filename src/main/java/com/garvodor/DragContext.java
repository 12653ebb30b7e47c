package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Drag context used in {@link DistributeAction}.
 */
class DragContext
{
	/**
	 * Only dragSession is fixed. The component and anchor fields are set after construction.
	 */
	FormComponent component;
	int anchorX;
	int anchorY;

	final DistributeAction dragSession;

	DragContext( DistributeAction dragSession ) {
		this.dragSession = dragSession;
	}
}
