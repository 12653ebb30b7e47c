/*
 * Undoable edit for one client property on the designer's model; undo restores the old value, redo
 * reapplies the new one, then listeners are notified.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.undo.AbstractUndoableEdit;

class ClientPropertyUndoableEdit
	extends AbstractUndoableEdit
{
	private final FormDesignerModel designer;
	private final Object key;
	private final Object oldValue;
	private final Object newValue;

	ClientPropertyUndoableEdit( FormDesignerModel designer, Object key, Object oldValue, Object newValue ) {
		this.designer = designer;
		this.key = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	@Override
	public void undo() {
		// The base class checks and flips its can-undo state before the model is touched.
		super.undo();
		designer.getModel().putClientProperty( key, oldValue );
		fireChange();
	}

	@Override
	public void redo() {
		super.redo();
		designer.getModel().putClientProperty( key, newValue );
		fireChange();
	}

	void fireChange() {
		// Deferred to the event queue. It fires a change with null values and syncs the modified
		// flag with the undo manager.
		EventQueue.invokeLater( () -> {
			designer.firePropertyChange( "modelClientPropertyChanged", null, null );
			designer.setModified( designer.getUndoManager().isModified() );
		} );
	}
}
