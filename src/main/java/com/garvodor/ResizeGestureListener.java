package com.garvodor;

import java.awt.Dimension;

/**
 * Turns the drag of a column or row resize handle (ColumnRowResizeHandle) into a resize of that
 * column or row: each step is passed on, as a GridResizeState, to the grid's resize tool.
 */
class ResizeGestureListener
	implements ComponentChangeListener
{
	final ColumnRowResizeHandle owner;

	private GridResizeState state;
	private ComponentChangeListener tool;

	ResizeGestureListener( ColumnRowResizeHandle owner ) {
		this.owner = owner;
	}

	@Override
	public void beginDrag( DragEventBase ev ) {
		Cell cell = owner.cell;
		state = new GridResizeState( cell.isVertical() ? GridResizeState.RESIZE_COLUMNS : GridResizeState.RESIZE_ROWS );
		state.setCells( new Cell[] { cell } );
		state.setTarget( cell );
		update( ev );

		tool = cell.getGridModel().create( state );
		if( tool != null )
			tool.beginDrag( state );
	}

	@Override
	public void showDragFeedback( DragEventBase ev, LayerNames layer ) {
		update( ev );
		if( tool != null )
			tool.showDragFeedback( state, layer );
	}

	@Override
	public void eraseDragFeedback( DragEventBase ev, LayerNames layer ) {
		if( tool != null )
			tool.eraseDragFeedback( state, layer );
	}

	@Override
	public void commitDrag( DragEventBase ev ) {
		update( ev );
		if( tool != null )
			tool.commitDrag( state );
	}

	@Override
	public void endDrag( DragEventBase ev ) {
		if( tool != null )
			tool.endDrag( state );
		tool = null;
		state = null;
	}

	/**
	 * Columns change their width, rows their height.
	 */
	private void update( DragEventBase ev ) {
		if( state == null || !(ev instanceof DragEvent) )
			return;

		DragEvent e = (DragEvent) ev;
		Dimension sizeDelta = e.getSizeDelta();
		state.setLocation( e.getLocation() );
		// the resize tools read the modifier keys (Ctrl: minimum size) from the flags
		state.setFlags( e.getModifiers() );
		if( sizeDelta != null )
			state.setSizeDelta( owner.cell.isVertical() ? sizeDelta.width : sizeDelta.height );
	}
}
