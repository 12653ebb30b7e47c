/*
 * Turns mouse press, drag and release into a move drag event for a set of selection handles. A
 * change handler receives each step to begin the drag, show and erase feedback, commit and end it.
 * The move delta is measured from the press point and can be limited to one axis.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class MoveDragListener
	implements MouseDragListener
{
	private final ComponentChangeListener handler;
	private final LayerNames layer;
	private Point lastPoint;
	private final DragEvent dragEvent;
	private final int axis; // 0: horizontal only, 1: vertical only, other: both

	public MoveDragListener( ComponentChangeListener handler, LayerNames layer, SelectableComponent primary, SelectableComponent[] handles, int axis ) {
		this.axis = axis;
		this.handler = handler;
		this.layer = layer;
		this.dragEvent = new DragEvent( "move" );
		dragEvent.setItems( handles );
		dragEvent.setPrimary( primary );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// lastPoint is set only on press, so every later delta is cumulative from the press point.
		lastPoint = e.getPoint();
		updateEvent( e );
		handler.beginDrag( dragEvent );
		handler.showDragFeedback( dragEvent, layer );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		updateEvent( e );
		handler.showDragFeedback( dragEvent, layer );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		// Feedback is erased before the final update so the last drawn feedback matches what was
		// shown.
		handler.eraseDragFeedback( dragEvent, layer );

		// calculate new position of selection handles
		updateEvent( e );

		// commit drag event
		handler.commitDrag( dragEvent );
		handler.endDrag( dragEvent );
	}

	@Override
	public void reset() {
		// Reset ends the drag without committing it.
		handler.eraseDragFeedback( dragEvent, layer );
		handler.endDrag( dragEvent );
	}

	private void updateEvent( MouseEvent e ) {
		// With axis 1, a press at (10,10) and the mouse at (25,40) gives delta (0,30).
		int dx = (axis == 1) ? 0 : e.getX() - lastPoint.x;
		int dy = (axis == 0) ? 0 : e.getY() - lastPoint.y;
		dragEvent.setLocation( e.getPoint() );
		dragEvent.setMoveDelta( new Point( dx, dy ) );
		dragEvent.setModifiers( e.getModifiers() );
	}
}
