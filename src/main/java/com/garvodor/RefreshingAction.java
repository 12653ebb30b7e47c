/*
 * Shared action that resets the preview target's event handlers and is enabled only when the
 * target reports handler changes.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class RefreshingAction
	extends SharedAction
{
	final PreviewFormAction target;

	RefreshingAction( PreviewFormAction target ) {
		this.target = target;

		FormResources.addActions( this, FormResources.ACTION_GROUP_CLOSE_ALL_TEST_FORMS );
		refreshEnabled();
	}

	/**
	 * Enablement is computed at construction and again each time this is called.
	 */
	void refreshEnabled() {
		setEnabled( target.hasHandlerChanges() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		target.resetHandlers();
	}
}
