package com.garvodor;

import java.util.List;

/**
 * One undoable edit. The type selects which recorded fields are used. Types 1/2, 11/12 and 14/15
 * do opposite operations in undo and redo; any unlisted type does nothing.
 */
class FormEdit
	extends EditEvent
{
	private ComponentNode formModel;
	private ComponentNode newModel;
	private int index;

	private List<LayoutNode[]> undoRows;
	private List<LayoutNode[]> redoRows;

	private LayoutNode[] rowArray;
	private int oldIndex;
	private int newIndex;

	private int mode;

	FormEdit( NodeEditor editor, int type ) {
		super( editor, type );
	}

	/**
	 * Each record method sets only its own fields; other fields keep earlier values.
	 */
	void recordModelOnly( ComponentNode formModel ) {
		this.formModel = formModel;
	}

	void recordChange( ComponentNode formModel, ComponentNode newModel,
		int index )
	{
		this.formModel = formModel;
		this.newModel = newModel;
		this.index = index;
	}

	void recordRedoRows( ComponentNode formModel, List<LayoutNode[]> redoRows ) {
		this.formModel = formModel;
		this.redoRows = redoRows;
	}

	void recordRowArray( ComponentNode formModel, LayoutNode[] rowArray,
		int index )
	{
		this.formModel = formModel;
		this.rowArray = rowArray;
		this.index = index;
	}

	void recordRowLists( ComponentNode formModel, List<LayoutNode[]> undoRows, List<LayoutNode[]> redoRows ) {
		this.formModel = formModel;
		this.undoRows = undoRows;
		this.redoRows = redoRows;
	}

	void recordIndexes( ComponentNode old, int oldIdx, int newIdx, int mode ) {
		formModel = old;

		oldIndex = oldIdx;
		newIndex = newIdx;

		this.mode = mode;
	}

	@Override
	void undo() {
		switch( getType() ) {
			case 1:
				deleteModel();
				break;
			case 2:
				moveModel();
				break;
			case 9:
				applyIndex( oldIndex );
				break;
			case 10:
				toggleState();
				break;
			case 11:
				insertModel();
				break;
			case 12:
				removeInsertedModel();
				break;
			case 14:
				removeRow();
				break;
			case 15:
				insertRow();
				break;
			case 16:
				formModel.setGridRows( undoRows );
				break;
		}
	}

	@Override
	void redo() {
		switch( getType() ) {
			case 1:
				moveModel();
				break;
			case 2:
				deleteModel();
				break;
			case 9:
				applyIndex( newIndex );
				break;
			case 10:
				toggleState();
				break;
			case 11:
				removeInsertedModel();
				break;
			case 12:
				insertModel();
				break;
			case 14:
				insertRow();
				break;
			case 15:
				removeRow();
				break;
			case 16:
				formModel.setGridRows( redoRows );
				break;
		}
	}

	/**
	 * The old index is always cleared first; -1 means no index is set afterwards.
	 */
	private void applyIndex( int index ) {
		getEditor().clearIndex( formModel, mode );
		if( index != -1 )
			getEditor().setIndex( index, formModel.getName(), mode );
	}

	private void deleteModel() {
		getEditor().deleteNode( formModel );
	}

	private void moveModel() {
		getEditor().moveNode( formModel, newModel, index );
	}

	private void removeRow() {
		formModel.removeRow( rowArray );
	}

	private void insertRow() {
		formModel.insertRow( rowArray, index );
	}

	/**
	 * Flips the current grid state, so one call serves both undo and redo. Enabling restores
	 * redoRows; disabling passes null.
	 */
	private void toggleState() {
		boolean enabled = !formModel.hasGrid();
		formModel.setGridEnabled( enabled, enabled
			? redoRows
			: null );
	}

	private void insertModel() {
		getEditor().insertNode( formModel );
	}

	private void removeInsertedModel() {
		getEditor().removeInsertedNode( formModel );
	}
}
