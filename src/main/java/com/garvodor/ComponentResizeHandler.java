/*
 * Drives a drag that resizes one or more grid columns or rows. beginDrag records each selected
 * cell's current size and screen bounds and creates one feedback figure per cell. Each feedback
 * pass stretches those figures by the drag's size delta and shows a size hint. commitDrag then
 * writes each cell's recorded size plus the delta, or a reset, between beginUpdate and endUpdate
 * on the host. endDrag discards the recorded arrays, so the feedback and commit methods depend on
 * prepare having run first.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Selection handler for resizing columns and rows.
 */
public class ComponentResizeHandler
		extends ListenerAdapter
{
	final AbstractGridLayoutPolicy host;

	/**
	 * True for columns, false for rows. It selects X or Y sizes, column or row bounds, and which
	 * apply or reset method is called.
	 */
	private final boolean horizontal;
	private int anchorIndex;
	/**
	 * Index and starting size of the cell under the pointer; they are used only for the hint text.
	 */
	private int anchorSize;

	/**
	 * Copied from the grid's direction in prepare. When false, handles grow toward the origin, so
	 * their x or y is shifted by the negative delta.
	 */
	private boolean keepLeft = true;
	private boolean keepTop = true;

	// created while resizing in prepare()
	protected int[] sizes;
	/**
	 * Parallel arrays indexed like s.getCells(); they exist only between prepare and endDrag.
	 */
	protected Rectangle[] bounds;
	protected Figure[] handles;

	/**
	 * Constructor.
	 */
	ComponentResizeHandler( AbstractGridLayoutPolicy host, boolean horizontal ) {
		this.host = host;
		this.horizontal = horizontal;
	}

	protected Figure createHandle( DragEventBase e ) {
		return new DefaultFigure();
	}

	/** {@inheritDoc} */
	@Override
	public void beginDrag( DragEventBase e ) {
		prepare( e );
		host.onStructureChanged();
	}

	/** {@inheritDoc} */
	@Override
	public void showDragFeedback( DragEventBase e, LayerNames layers ) {
		updateBounds( e );

		// add handles
		if( handles.length > 0 && handles[0].getParent() == null )
			layers.add( handles );
	}

	/** {@inheritDoc} */
	@Override
	public void eraseDragFeedback( DragEventBase s, LayerNames layers ) {
		// remove handles
		layers.remove3( handles );

		host.getListener().repaintDesign();
	}

	/** {@inheritDoc} */
	@Override
	public void commitDrag( DragEventBase e ) {
		// Without permission to modify, the drag ends and no size changes.
		if( !host.getListener().getSelectionContext().canModify() )
			return;

		host.beginUpdate();

		GridResizeState s = (GridResizeState) e;
		int sizeDelta = s.getSizeDelta();
		boolean reset = s.isReset();
		int flags = s.getFlags();

		Cell[] items = (Cell[]) s.getCells();
		for( int i = 0; i < items.length; i++ ) {
			int index = items[i].getIndex();

			if( !reset ) {
				if( horizontal )
					host.applyColumnSize( index, sizes[i] + sizeDelta, flags );
				else
					host.applyRowSize( index, sizes[i] + sizeDelta, flags );
			} else //reset
			  {
				if( horizontal )
					host.resetColumnSize( index, flags );
				else
					host.resetRowSize( index, flags );
			}
		}

		host.endUpdate();
	}

	/** {@inheritDoc} */
	@Override
	public void endDrag( DragEventBase e ) {
		super.endDrag( e );

		sizes = null;
		bounds = null;
		handles = null;
	}

	/**
	 * Internal prepare.
	 */
	private void prepare( DragEventBase e ) {
		GridResizeState s = (GridResizeState) e;
		Cell[] items = (Cell[]) s.getCells();
		// The offset moves host-relative grid bounds into the listener's coordinate space.
		Point offset = host.getListener().getLocation( host );
		GridBounds grid = host.getGridBounds();

		keepLeft = grid.leftToRight;
		keepTop = grid.topToBottom;

		sizes = new int[items.length];
		bounds = new Rectangle[items.length];
		handles = new Figure[items.length];
		for( int i = 0; i < items.length; i++ ) {
			int index = items[i].getIndex();
			sizes[i] = (horizontal) ? grid.getXSize( index ) : grid.getYSize( index );
			bounds[i] = (horizontal) ? grid.getColumnBounds( index ) : grid.getRowBounds( index );
			bounds[i].translate( offset.x, offset.y );
			handles[i] = createHandle( e );
		}

		anchorIndex = ((Cell) s.getTarget()).getIndex();
		anchorSize = (horizontal) ? grid.getXSize( anchorIndex ) : grid.getYSize( anchorIndex );
	}

	/**
	 * Update handle bounds.
	 */
	protected void updateBounds( DragEventBase e ) {
		GridResizeState s = (GridResizeState) e;
		int sizeDelta = s.getSizeDelta();
		int dw = horizontal ? sizeDelta : 0, dh = horizontal ? 0 : sizeDelta;
		// Example: for right-to-left columns with delta 10, dw is 10 and dx is -10. The left edge
		// moves out by 10 while the right edge stays fixed.
		int dx = keepLeft ? 0 : -dw, dy = keepTop ? 0 : -dh;

		for( int i = 0; i < handles.length; i++ ) {
			Rectangle r = bounds[i];
			handles[i].setBounds( r.x + dx, r.y + dy, r.width + dw, r.height + dh );
		}

		// show hint
		int newSize = anchorSize + sizeDelta;
		String text = host.getUndoDescription( horizontal, anchorIndex, anchorSize, newSize, sizeDelta, s.getFlags() );
		// If the host gives no description, a plain width or height text with the signed delta is
		// shown instead.
		if( text == null )
			text = (horizontal ? "width " : "height ") + newSize + " (" + GeometryFormatter.signedNumber( sizeDelta )
					+ ")";

		Point location = new Point( s.getLocation() );
		// The hint is pinned to the top edge for columns and the left edge for rows, so it follows
		// the pointer only along the resize axis.
		if( horizontal )
			location.y = 0;
		else
			location.x = 0;
		host.getListener().showMessageAt( text, location );
	}
}
