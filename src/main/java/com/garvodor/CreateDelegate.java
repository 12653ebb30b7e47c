package com.garvodor;

import java.awt.Point;

//---- class CreateDelegate -----------------------------------------------------

public class CreateDelegate
	extends ListenerAdapter
{
	/** Default width. */
	public static final int DEFAULT_WIDTH	= 40;

	/** Default height. */
	public static final int DEFAULT_HEIGHT	= 20;

	///////////////////
	// drag feedback //
	///////////////////

	/** Dragging feedback outline. */
	protected Figure handle;

	/////////////////////
	// variable points //
	/////////////////////

	/** Where the drag started. */
	protected Point startPoint;

	/** Where the drag will possibly finish. */
	protected Point endPoint;

	/** Scale factor. */
	protected float scale;

	////////////////////////////////////////////////////////////////////////////

	/**
	 * Set variable points for drag and scale factor.
	 */
	public void setPoints( Point startPoint, Point endPoint, float scale ) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.scale = scale;
	}

	/**
	 * Override to supply the handle.  Default is a default figure.
	 */
	protected Figure createHandle( DragEventBase e ) {
		return new DefaultFigure();
	}

	/**
	 * The handle is created with a scaled default size of 40x20.
	 */
	@Override
	public void beginDrag( DragEventBase e ) {
		// determine handle
		handle = createHandle( e );

		// set default size
		handle.setSize( ScaleUtils.scale( DEFAULT_WIDTH ),
			       ScaleUtils.scale( DEFAULT_HEIGHT ) );
	}

	@Override
	public void showDragFeedback( DragEventBase e, LayerNames layer ) {
		// The position is set before the handle is added. The handle is added only when it has no
		// parent.
		updateHandlePosition( e );

		// add handle to layer
		if( handle.getParent() == null )
			layer.add( handle );
	}

	/**
	 * The handle is removed here, and showDragFeedback adds it again.
	 */
	@Override
	public void eraseDragFeedback( DragEventBase e, LayerNames layer ) {
		// remove handle from layer
		layer.remove2( handle );
	}

	protected void updateHandlePosition( DragEventBase e ) {
		CreateRequest cre = (CreateRequest) e;
		// The grid is used only when an end point is set and the grid is not disabled.
		Point where = cre.getLocation();

		// set position (using proper grid interpolation)
		if( endPoint != null && !cre.isSnapDisabled() )
			handle.setLocation( GridInterpolator.interpolatePoint( where, startPoint, endPoint, scale ) );
		else
			handle.setLocation( where );
	}
}
