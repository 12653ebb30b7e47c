package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Handles dragging of columns or rows to move them, and shows feedback at the
 * insertion position.
 */
class ColumnRowMoveHandler extends MoveResizeBoundsHandler {
	// Fields:
	private DropIndexHelper snapper;
	private ComponentMoveEvent moveRequest;
	private ComponentChangeListener moveHandler;
	private LayerNames originalState;
	private Figure feedback;
	final Cell owner;

	ColumnRowMoveHandler(Cell owner) {
		this.owner = owner;
	}

	@Override
	public void beginDrag(DragEventBase event) {
		super.beginDrag(event);
		final GridEditor editor = owner.getGridModel();
		// Snapping exists only while the editor uses intelligap; otherwise snapper stays null and raw
		// indexes are used.
		if (editor.isIntelligapEnabled()) {
			snapper = new DropIndexHelper(editor, owner.isVertical());
		}

		feedback = new DefaultFigure();
		DragEvent dragEvent = (DragEvent) event;
		// Create the move request:
		String request = owner.isVertical() ? "moveColumns" : "moveRows";
		moveRequest = new ComponentMoveEvent(request);

		moveRequest.setCells(StringUtil.filterByType(dragEvent.getItems(),
				Cell.class));
		moveRequest.setTarget(dragEvent.getPrimary());

		// Find and set up the handler:
		moveHandler = editor.create(moveRequest);
		// Without a handler for the request, every later callback skips the move work.
		if (moveHandler != null) {
			// The layers captured here are passed to the handler on each later step instead of the
			// current target.
			originalState = editor.getCanvas().getDesignCanvas().getLayers();

			// Resolve the insertion index:
			updateMoveRectangle(event);
			moveHandler.beginDrag(moveRequest);
		}

	}

	@Override
	public void showDragFeedback(DragEventBase event, LayerNames target) {
		super.showDragFeedback(event, target);
		if (moveHandler != null) {
			// Resolve the insertion index:
			updateMoveRectangle(event);
			moveHandler.showDragFeedback(moveRequest, originalState);

			// The figure is added only when detached, since eraseDragFeedback removes it.
			if (feedback.getParent() == null) {
				target.add(feedback);
			}

		}
	}

	@Override
	public void eraseDragFeedback(DragEventBase event, LayerNames target) {
		super.eraseDragFeedback(event, target);
		target.remove2(feedback);

		// Resolve the insertion index:
		if (moveHandler != null) {
			updateMoveRectangle(event);
			moveHandler.eraseDragFeedback(moveRequest, originalState);
		}

	}

	@Override
	public void commitDrag(DragEventBase event) {
		if (moveHandler != null) {
			updateMoveRectangle(event);
			moveHandler.commitDrag(moveRequest);
		}
	}

	@Override
	public void endDrag(DragEventBase event) {
		super.endDrag(event);
		if (moveHandler != null) {
			updateMoveRectangle(event);
			moveHandler.endDrag(moveRequest);
		}
		// Cleared only after updateMoveRectangle, which still draws into it.
		feedback = null;
	}

	private void updateMoveRectangle(DragEventBase event) {

		DragEvent dragEvent = (DragEvent) event;
		GridEditor editor = owner.getGridModel();
		Point pt = dragEvent.getLocation();
		Point pt1 = editor.getCanvas().getLocation(editor);

		GridBounds bb = editor.getGridBounds();
		// The pointer position minus the canvas offset gives grid coordinates for the lookup of
		// the insertion index: the line between two columns or rows nearest to the pointer.
		int t = owner.isVertical() ? bb.getXFirst(pt.x - pt1.x)
				: bb.getYFirst(pt.y - pt1.y);

		moveRequest.setLocation(dragEvent.getLocation());
		moveRequest.setMoveDelta(dragEvent.getMoveDelta());
		// The request gets the raw index, because the move handler snaps it itself, as done below
		// for this feedback.
		moveRequest.setInsertIndex(t);
		moveRequest.setFlags(dragEvent.getModifiers());

		if (snapper != null && !dragEvent.isSnapDisabled()) {
			t = snapper.adjustIndex(t);
		}

		Rectangle r;
		if (owner.isVertical()) {
			r = bb.getColumnHandle(t);
			// The handle is shifted back into canvas coordinates and stretched over the owner's
			// full height, or full width for rows.
			r.x += pt1.x;
			r.y = 0;
			r.height = owner.getHeight();
		} else {
			r = bb.getRowHandle(t);
			r.y += pt1.y;
			r.x = 0;
			r.width = owner.getWidth();
		}

		feedback.setBounds2(r);
	}

}
