/*
 * Commits the panel's text whenever the watched component loses focus, by calling
 * updateEditorValue on the panel given to the constructor.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Updates the editor value when the focus is lost.
 */
class CommitOnFocusLost
	extends FocusAdapter
{
	final MessagePropertyEditor focusOwner;
	final StringPropertyEditorPanel editor;

	CommitOnFocusLost( StringPropertyEditorPanel owner, MessagePropertyEditor focusOwner ) {
		super();
		editor = owner;
		this.focusOwner = focusOwner;
	}

	@Override
	public void focusLost( FocusEvent ev ) {
		editor.updateEditorValue();
	}
}
