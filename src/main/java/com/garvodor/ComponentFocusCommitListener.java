package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the edit of an {@link EditTarget} when the component permanently loses focus
 * and the target has no pending edit.
 */
class ComponentFocusCommitListener extends FocusAdapter
{
	final EditTarget target;

	ComponentFocusCommitListener( EditTarget target ) {
		this.target = target;
	}

	@Override
	public void focusLost( FocusEvent e ) {
		// A temporary focus loss keeps the edit open; only a permanent loss with no pending edit
		// commits it.
		if( e.isTemporary() )
			return;

		if( target.hasPendingEdit() )
			return;

		target.commitEdit();
	}
}
