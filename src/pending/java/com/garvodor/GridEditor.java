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

	/** The selected columns / rows, or null if none. */
	int[] getSelectedColumns();
	int[] getSelectedRows();
	/** The index of the first selected column or row. */
	int getSelectionIndex();

	GridBounds getLayoutInfo();
	FormBounds getComponentConstraints( FormComponent component );
	FormContainer getContainer();

	/** The group id of each row, 0 for none. */
	int[] getGroupIds();

	boolean isDragging();
	boolean isUpdating();
	DesignSurface getEditSession();

	ActionGroup getColumnHandleAt( MouseEvent e, int column );
	ActionGroup getRowHandleAt( MouseEvent e, int row );
	Action getColumnAction( MouseEvent e, int column );
	Action getRowAction( MouseEvent e, int row );

	/** The tool that carries out a resize of cells. */
	ComponentChangeListener findHandler( GridResizeState state );
	/** The tool that carries out a move of columns or rows. */
	ComponentChangeListener getChangeListener( ComponentMoveEvent request );

	default GridBounds getGridBounds()		{ return getLayoutInfo(); }
	default DesignSurface getCanvas()		{ return getListener(); }
	default DesignSurface getGridView()		{ return getListener(); }
}
