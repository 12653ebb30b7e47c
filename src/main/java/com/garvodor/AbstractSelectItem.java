package com.garvodor;

/**
 * Base of the popup menu items that apply a setting to the selected columns or rows of a grid
 * layout (check box items of style 1, radio items of style 2): the subjects are the selected
 * column (horizontal) or row indices, each with its spec (CellConstraintRef).
 */
public abstract class AbstractSelectItem
	extends SharedAction
{
	protected final LayoutController layoutSupport;
	/** Columns if true, rows if false. */
	protected final boolean horizontal;

	protected AbstractSelectItem( int style, LayoutController layoutSupport, boolean horizontal ) {
		super( style );
		this.layoutSupport = layoutSupport;
		this.horizontal = horizontal;
	}

	private GridEditor getGrid() {
		return (GridEditor) layoutSupport;
	}

	/**
	 * The indices of the selected columns or rows; empty if none is selected.
	 */
	protected int[] getSubjectIndices() {
		AbstractGridLayoutPolicy grid = (AbstractGridLayoutPolicy) layoutSupport;
		int[] indices = horizontal ? grid.getSelectedColumns() : grid.getSelectedRows();
		return (indices != null) ? indices : new int[0];
	}

	protected CellConstraintRef getCellRef( int index ) {
		return horizontal ? getGrid().getColumnSpec( index ) : getGrid().getRowSpec( index );
	}

	protected void setCellRef( int index, CellConstraintRef ref ) {
		if( horizontal )
			getGrid().setColumnSpec( index, ref );
		else
			getGrid().setRowSpec( index, ref );
	}
}
