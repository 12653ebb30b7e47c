/*
 * Holds an undoable edit inside an AbstractUndoableEdit and exposes the wrapped edit through
 * getEdit.
 */
package com.garvodor;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

public class WrappedUndoableEdit					
	extends AbstractUndoableEdit
{					
	private final UndoableEdit edit;

	public WrappedUndoableEdit(UndoableEdit edit) {
    	this.edit = edit;
	}					
					
	public UndoableEdit getEdit() {
		return edit;
	}
}
