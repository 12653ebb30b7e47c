package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls {@link ActionTarget2#remove()} on its owner when performed.
 */
class RemoveAction
	extends AbstractAction
{
	final ActionTarget2 owner;

	RemoveAction( ActionTarget2 owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent ev ) {
		// Every event, whatever its source, calls remove on the same owner.
		owner.remove();
	}
}
