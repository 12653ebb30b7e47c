package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates the action, then cancels editing and gives the focus back to the table.
 */
class EditorStopActionListener implements ActionListener {
	final PropertyCellEditor editor;
	private final ActionListener delegateTo;

	EditorStopActionListener(PropertyCellEditor editor, ActionListener delegateTo) {
		this.editor = editor;
		this.delegateTo = delegateTo;
	}

	public void actionPerformed(ActionEvent e) {
		// The delegate runs first, while the editor is still active.
		delegateTo.actionPerformed(e);

		// Cancel rather than stop, so the editor value is not committed after the delegate has
		// acted.
		editor.cancelCellEditing();
		editor.table.requestFocus();
	}
}
