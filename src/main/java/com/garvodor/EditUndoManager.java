package com.garvodor;

import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Extension to UndoManager, providing a ChangeListener support, and a counter
 * to determine whether changes were made since the last reset.
 */
public class EditUndoManager extends UndoManager {
	private final ChangeNotifier changeSupport = new ChangeNotifier(this);

	/**
	 * Number of edits added or redone since the last reset, minus the number
	 * of edits undone.
	 */
	private int pendingEdits = 0;

	public void addChangeListener(ChangeListener l) {
		changeSupport.addChangeListener(l);
	}

	public void removeChangeListener(ChangeListener l) {
		changeSupport.removeChangeListener(l);
	}

	/**
	 * Overridden to increment the edit counter; a negative counter is first
	 * set to the number of edits.
	 */
	@Override
	public synchronized boolean addEdit(UndoableEdit anEdit) {
		if (pendingEdits < 0) {
			// more edits were undone than made since the last reset
			pendingEdits = edits.size();
		}
		// Example: after a reset with 3 edits, two undos give -2. The next edit sets the counter
		// to 3 and then 4, so hasEdits() stays true.
		pendingEdits++;
		
		return super.addEdit(anEdit);
	}

	/**
	 * Overridden to notify the listener.
	 */
	@Override
	public synchronized void undo() {
		super.undo();
		// If super.undo() throws, the counter and listeners are left untouched.
		pendingEdits--;
		changeSupport.fireStateChanged();
	}

	/**
	 * Overridden to notify the listener.
	 */
	@Override
	public synchronized void redo() {
		super.redo();
		pendingEdits++;
		changeSupport.fireStateChanged();
	}

	@Override
	protected void trimForLimit() {
		super.trimForLimit();
		// Trimming can change what can be undone or redone, so listeners are notified.
		changeSupport.fireStateChanged();
	}

	@Override
	public synchronized void discardAllEdits() {
		super.discardAllEdits();
		pendingEdits = 0;
		changeSupport.fireStateChanged();
	}

	/**
	 * Returns <code>true</code> if the edit counter is not zero, i.e. edits
	 * were made or undone since the last <code>resetEdits()</code> call.
	 */
	public boolean isModified() {
		return pendingEdits != 0;
	}
	
	/**
	 * Resets the edited state.
	 */
	public void resetEdits() {
		// Listeners are not notified.
		pendingEdits = 0;
	}

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		// A wrapped edit is merged into the edit that would be undone next (not into an undone
		// edit kept for redo) instead of being added, so the counter does not change and no
		// listener is notified.
		UndoableEdit previous = editToBeUndone();
		if (e.getEdit() instanceof WrappedUndoableEdit && previous != null) {
			// merge the wrapped edit with the edit that would be undone next
			int idx = edits.indexOf(previous);
			UndoableEdit current = ((WrappedUndoableEdit) e.getEdit()).getEdit();
			CompoundEdit union = new CompoundEdit();
			union.addEdit(previous);
			union.addEdit(current);
			union.end();
			edits.set(idx, union);
		} else {
			// UndoManager routes this through addEdit, which increments the counter.
			super.undoableEditHappened(e);
		}
	}

    /**
     * Returns the edit that would be undone next.
     */
    public Object getEditToBeUndone() {
        return editToBeUndone();
    }
    
    /**
     * Returns the edit that would be redone next.
     */
    public Object getEditToBeRedone() {
        return editToBeRedone();
    }
}
