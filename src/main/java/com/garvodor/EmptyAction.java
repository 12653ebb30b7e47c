/*
 * An action that ignores every event, keeping only the instantiator it was given.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EmptyAction extends AbstractAction {
	final WindowAwareInstantiator owner;

	EmptyAction(WindowAwareInstantiator instantiator )
	{
		super();
		owner = instantiator;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// does nothing
	}
}
