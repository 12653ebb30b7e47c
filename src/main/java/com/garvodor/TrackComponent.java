/*
 * Mouse-sensitive handle for one grid column or row, identified by its vertical flag and index,
 * which answers action and menu lookups by asking the grid editor of its parent panel.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Selectable handle that represents a single row or column.
 */
public class TrackComponent
	extends SelectableComponent
	implements MouseActionProvider
{
	private boolean vertical;
	private int index;

	public TrackComponent() {
		// The handle takes mouse input (picked for its actions).
		setSensitive( true );
	}

	boolean isVertical() {
		return vertical;
	}

	void setVertical( boolean vertical ) {
		this.vertical = vertical;
	}

	int getIndex() {
		return index;
	}

	void setIndex( int index ) {
		this.index = index;
	}

	AbstractGridPanel getContainer() {
		// The parent must be an AbstractGridPanel; any other parent makes the cast throw
		// ClassCastException.
		return (AbstractGridPanel) getParent();
	}

	GridEditor getGridModel() {
		return getContainer().getTable();
	}

	//---- interface MouseActionProvider ----------------------------------------

	@Override
	public ActionGroup getActionGroup( MouseEvent e ) {
		GridEditor gridModel = getGridModel();
		// Vertical tracks are columns and the others are rows; the index picks which one the grid
		// model reports on.
		return isVertical()
			? gridModel.getColumnMenuActions( e, index )
			: gridModel.getRowMenuActions( e, index );
	}

	@Override
	public Action getAction( MouseEvent e ) {
		GridEditor gridModel = getGridModel();
		return isVertical()
			? gridModel.getColumnAction( e, index )
			: gridModel.getRowAction( e, index );
	}
}
