package com.garvodor;

import java.awt.Point;

/**
 * Base of the delegates that resize components on a grid layout with the selection handles:
 * on the start of a drag it captures the layout's grid, the selected components' cells
 * (handles, anchorHandle for the primary one) and the grid's origin in the view (offset).
 */
public class ComponentHandles
	extends MoveResizeBoundsHandler
{
	private final AbstractGridLayoutPolicy layout;

	protected GridBounds layoutInfo;
	protected FormBounds[] handles;
	protected FormBounds anchorHandle;
	protected Point offset;

	protected ComponentHandles( AbstractGridLayoutPolicy layout ) {
		this.layout = layout;
	}

	@Override
	protected void captureSelection( DragEvent e ) {
		super.captureSelection( e );

		layoutInfo = layout.getLayoutInfo();
		handles = layout.computeCellsFromGrid( formComponents );
		anchorHandle = handles[indexOfPrimary()];
		offset = layout.getListener().getLocation( layout );
	}
}
