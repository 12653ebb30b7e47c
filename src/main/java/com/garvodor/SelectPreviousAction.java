/*
 * Moves the owner's selection back by one step by passing -1 to moveSelection.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectPreviousAction extends AbstractAction {
	final ActionTarget2 owner;

	SelectPreviousAction( ActionTarget2 owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.moveSelection( -1 );
	}
}
