/*
 * Shared action that hides the workspace's bindings and then focuses the selected component.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ReloadAction
	extends SharedAction
{
	final DesignWorkspace owner;

	ReloadAction( DesignWorkspace owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.hideBindings();
		owner.focusSelectedComponent();
	}
}
