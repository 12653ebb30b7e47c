/*
 * Deletes the selected grid rows or columns. It gathers the selected indexes and asks for
 * confirmation when components sit in them. It then removes those components, the grid cells and
 * the layout's rows or columns inside one beginUpdate/endUpdate bracket.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

public class DeleteLineAction
	extends ActionBase
{
	/**
	 * Chosen once at construction: true works on columns, false on rows.
	 */
	private final boolean isColumn;

	final AbstractGridLayoutPolicy owner;

	public DeleteLineAction(AbstractGridLayoutPolicy owner, boolean isColumn )
	{
		super( owner, "deleteLine" );

		this.owner = owner;
		this.isColumn = isColumn;

		ActionTexts.addTexts( this, isColumn ? ActionTexts.DELETE_COLUMN_BASE : ActionTexts.DELETE_ROW_BASE );

		// change text for multiple rows/columns
		if( (isColumn ? owner.columnHandles.getSelectedCells().length : owner.rowHandles.getSelectedCells().length) > 1 )
			putValue( NAME, ActionTexts.getText( isColumn ? ActionTexts.DELETE_COLUMNS : ActionTexts.DELETE_ROWS_TITLE_ALT ) );

	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Checked before any dialog, so a read-only designer shows nothing.
		if( !designer.canModify() )
			return;

		FormContainer parent = owner.getRootContainer();

		// get rows/columns indexes
		int locCount = isColumn
			? owner.columnHandles.getSelectedCells().length
			: owner.rowHandles.getSelectedCells().length;

		int[] indexes = isColumn
			? owner.columnHandles.getSelectedCellIndexes()
			: owner.rowHandles.getSelectedCellIndexes();
		// With intelligap, the selected indices are widened by DropIndexHelper unless Shift is
		// held.
		if (owner.isIntelligapEnabled() && (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0) {
			DropIndexHelper dropIndexHelper = new DropIndexHelper(owner, isColumn);
			indexes = dropIndexHelper.expandInsertionIndices(indexes);
		}

		// Each interval is read with element 0 as its start index and element 2 as its length.
		int[][] intervals = StringUtil.toRanges( indexes );

		// get components
		FormComponent[] comps =
			ComponentUtils.getComponentsInGridRows(
				parent, indexes, owner.getDimensionFor( isColumn ) );

		// show confirm message if at least one component must be removed
		if( comps.length > 0 &&
			!MessageDialog.showYesNoQuestion(
				designer,
				ActionTexts.getText( locCount == 1 ? (isColumn ? ActionTexts.DELETE_COLUMN_CONFIRM : ActionTexts.DELETE_ROW_TITLE) : (isColumn ? ActionTexts.DELETE_COLUMNS_CONFIRM : ActionTexts.DELETE_ROWS_TITLE) ),
				ActionTexts.formatText( locCount == 1 ? (isColumn ? ActionTexts.DELETE_COLUMN_MESSAGE : ActionTexts.DELETE_ROW_MESSAGE_ALT) : (isColumn ? ActionTexts.DELETE_COLUMNS_MESSAGE : ActionTexts.DELETE_ROWS_MESSAGE), new Object[] { comps.length } ) ) )
			return;

		owner.beginUpdate();

		// remove all components in selected rows/columns
		for( FormComponent comp : comps )
			parent.remove( comp );

		// remove columns or rows in grid
		for( int i=intervals.length-1; i>=0; i-- )
			ComponentUtils.removeGridCells(
				parent, intervals[i][0], intervals[i][2],
				owner.getDimensionFor( isColumn ) );

		// update column/row indices
		for( int i=intervals.length-1; i>=0; i-- ) {
			int index = intervals[i][0];
			int size = intervals[i][2];
			if( isColumn )
				owner.removeColumns( index, size );
			else
				owner.removeRows( index, size );
		}

		owner.endUpdate();
	}

}
