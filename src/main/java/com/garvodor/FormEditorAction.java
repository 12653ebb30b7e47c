package com.garvodor;

import javax.swing.AbstractAction;

/**
 * Base of the column/row menu actions of a grid layout: works on the selected columns
 * (columnMode) or rows and their specs.
 */
abstract class FormEditorAction
	extends SharedAction
{
	protected final GridEditor editor;
	protected final GridEditor layoutSupport;
	protected final boolean columnMode;

	FormEditorAction( GridEditor editor, boolean columnMode ) {
		this.editor = editor;
		this.layoutSupport = editor;
		this.columnMode = columnMode;
	}

	/** The selected column or row indices; empty if none. */
	protected int[] getSelectedIndices() {
		int[] indices = columnMode ? editor.getSelectedColumns() : editor.getSelectedRows();
		return (indices != null) ? indices : new int[0];
	}

	/** The spec of the column or row at index. */
	protected CellConstraintRef getTaggedValue( int index ) {
		return columnMode ? editor.getColumnSpec( index ) : editor.getRowSpec( index );
	}

	/** Replaces the spec of the column or row at index. */
	protected void setTaggedValue( int index, CellConstraintRef value ) {
		if( columnMode )
			editor.setColumnSpec( index, value );
		else
			editor.setRowSpec( index, value );
	}

	protected CellConstraintRef getConstraintRef( int index ) {
		return getTaggedValue( index );
	}
}
