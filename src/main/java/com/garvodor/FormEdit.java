/*
 * Undoable edit for form model changes. The caller uses the record method that fits the edit type
 * to store the model and the data it needs. undo and redo switch on getType() and apply opposite
 * operations: add and remove, register and unregister, and row insert and remove mirror each
 * other. Grid toggling flips the current state both ways, while link size and grid row edits
 * restore the old or new stored value. Types not listed do nothing.
 */
package com.garvodor;

import java.util.List;

class FormEdit
	extends EditEvent
{
	/**
	 * The node every operation acts on; each record method sets it.
	 */
	private ComponentNode formModel;
	/**
	 * Passed with index to addNode when the node is added back.
	 */
	private ComponentNode newModel;
	/**
	 * Shared by two cases: recordChange stores the position for addNode, and recordRowArray stores
	 * the row position for insertRow.
	 */
	private int index;

	/**
	 * Row lists restored by grid-row edits; redoRows also supplies the rows when a grid toggle
	 * turns the grid on.
	 */
	private List<LayoutNode[]> undoRows;
	private List<LayoutNode[]> redoRows;

	private LayoutNode[] rowArray;
	private int oldIndex;
	private int newIndex;

	/**
	 * Passed unchanged to the editor's link size group calls.
	 */
	private int mode;

	FormEdit( NodeEditor editor, int type ) {
		super( editor, type );
	}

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

	/**
	 * Used only by link size edits; an index of -1 means no group.
	 */
	void recordIndexes( ComponentNode old, int oldIdx, int newIdx, int mode ) {
		formModel = old;

		oldIndex = oldIdx;
		newIndex = newIdx;

		this.mode = mode;
	}

	@Override
	void undo() {
		switch( getType() ) {
			case TYPE_COMPONENT_ADDED:
				deleteModel();
				break;
			case TYPE_COMPONENT_REMOVED:
				moveModel();
				break;
			case TYPE_LINK_SIZE_CHANGED:
				applyIndex( oldIndex );
				break;
			case TYPE_GRID_TOGGLED:
				toggleState();
				break;
			case TYPE_COMPONENT_UNREGISTERED:
				insertModel();
				break;
			case TYPE_COMPONENT_REGISTERED:
				removeInsertedModel();
				break;
			case TYPE_ROW_INSERTED:
				removeRow();
				break;
			case TYPE_ROW_REMOVED:
				insertRow();
				break;
			case TYPE_GRID_ROWS_CHANGED:
				formModel.setGridRows( undoRows );
				break;
		}
	}

	@Override
	void redo() {
		switch( getType() ) {
			case TYPE_COMPONENT_ADDED:
				moveModel();
				break;
			case TYPE_COMPONENT_REMOVED:
				deleteModel();
				break;
			case TYPE_LINK_SIZE_CHANGED:
				applyIndex( newIndex );
				break;
			case TYPE_GRID_TOGGLED:
				toggleState();
				break;
			case TYPE_COMPONENT_UNREGISTERED:
				removeInsertedModel();
				break;
			case TYPE_COMPONENT_REGISTERED:
				insertModel();
				break;
			case TYPE_ROW_INSERTED:
				insertRow();
				break;
			case TYPE_ROW_REMOVED:
				removeRow();
				break;
			case TYPE_GRID_ROWS_CHANGED:
				formModel.setGridRows( redoRows );
				break;
		}
	}

	/**
	 * The node's group is always cleared first, so -1 leaves it in no group. Example: old 2, new
	 * -1: redo only clears, and undo clears then sets group 2.
	 */
	private void applyIndex( int index ) {
		getEditor().clearLinkSizeGroup( formModel, mode );
		if( index != -1 )
			getEditor().setLinkSizeGroup( index, formModel.getName(), mode );
	}

	private void deleteModel() {
		getEditor().deleteNode( formModel );
	}

	private void moveModel() {
		getEditor().addNode( formModel, newModel, index );
	}

	private void removeRow() {
		formModel.removeRow( rowArray );
	}

	private void insertRow() {
		formModel.insertRow( rowArray, index );
	}

	/**
	 * Flips whatever the current state is rather than a stored one, so undo and redo each invert
	 * it. Enabling passes redoRows, and disabling passes null.
	 */
	private void toggleState() {
		boolean enabled = !formModel.hasGrid();
		formModel.setGridEnabled( enabled, enabled
			? redoRows
			: null );
	}

	private void insertModel() {
		getEditor().registerNode( formModel );
	}

	private void removeInsertedModel() {
		getEditor().unregisterNode( formModel );
	}
}
