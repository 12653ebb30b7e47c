package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * The layout controller of a grid layout (columns and rows with specs): what the grid
 * headers, their handles and the grid tools ask of it.
 */
public interface GridEditor
	extends LayoutController
{
	int getColumnCount();
	int getRowCount();
	CellConstraintRef getColumnSpec( int index );
	CellConstraintRef getRowSpec( int index );
	void setColumnSpec( int index, CellConstraintRef spec );
	void setRowSpec( int index, CellConstraintRef spec );

	/** The selected columns / rows, or null if none. */
	int[] getSelectedColumns();
	int[] getSelectedRows();
	/** The index of the first column or row. */
	int getFirstIndex();

	GridBounds getLayoutInfo();
	FormBounds getComponentConstraints( FormComponent component );
	void setComponentConstraints( FormComponent component, FormBounds bounds );

	/** The group id of each column / row, 0 for none; null if the layout has no groups. */
	default int[] getColumnGroupIds() { return null; }
	default int[] getRowGroupIds() { return null; }

	boolean isIntelligapEnabled();
	boolean isResizeSupported();
	/** With intelligap: maps drop indexes of the columns / rows next to insertion points. */
	DropIndexHelper getColumnIndexHelper();
	DropIndexHelper getRowIndexHelper();
	boolean isUpdating();

	ActionGroup getColumnMenuActions( MouseEvent e, int column );
	ActionGroup getRowMenuActions( MouseEvent e, int row );
	Action getColumnAction( MouseEvent e, int column );
	Action getRowAction( MouseEvent e, int row );

	// The tools that resize or move columns/rows come from create( DragEventBase ): a GridResizeState
	// or ComponentMoveEvent carries "resizeColumns" ... "moveRows" as its payload.

	default GridBounds getGridBounds()		{ return getLayoutInfo(); }
	/** Whether the rows run from top to bottom (ColumnRowResizeHandle picks its cursor by it). */
	default boolean isTopToBottom()		{ return getLayoutInfo().topToBottom; }
	default DesignSurface getCanvas()		{ return getListener(); }
	default DesignSurface getGridView()		{ return getListener(); }
	default DesignSurface getEditSession()	{ return getListener(); }
}
