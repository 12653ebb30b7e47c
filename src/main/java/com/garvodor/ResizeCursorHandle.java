/*
 * Small panel showing the resize cursor for its direction. Dragging it starts a ResizeMouseHandler
 * on the owner's target, with the owner as the only selected component. Other events, or a missing
 * target, return no listener.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * A cursor handle used within NonVisualFeedback to initiate resizing.
 */
class ResizeCursorHandle
	extends AbstractFormPanel {
	private final int direction;
	final NonVisualFeedback owner;

	ResizeCursorHandle( NonVisualFeedback nonVisualFeedback, int direction ) {
		super();
		this.owner = nonVisualFeedback;
		this.direction = direction;

		setCursor( CursorUtils.getResizeCursor( direction ) );
	}

	@Override
	public MouseDragListener createDragListener( MouseEvent evt ) {
		if( evt.getID() == MouseEvent.MOUSE_DRAGGED && owner.getTarget() != null ) {
			LayerNames layerNames = owner.getDropTarget().getFeedbackLayer();

			return new ResizeMouseHandler( owner.getTarget(), layerNames, owner, new SelectableComponent[] { owner }, direction );
		}

		return null;
	}
}
