package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to delegate {@code actionPerformed()} to an {@link ActionTarget2}.
 */
class DelegatingAction
	extends AbstractAction
{
	final ActionTarget2 target;

	DelegatingAction( ActionTarget2 target ) {
		this.target = target;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The event is not passed on; the target alone decides what happens.
		target.execute();
	}
}
