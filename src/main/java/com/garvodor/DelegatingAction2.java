package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction2
	extends AbstractAction
{
	final ActionTarget2 target;

	DelegatingAction2( ActionTarget2 target ) {
		this.target = target;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Every action event is forwarded to execute, and the event itself is not passed on.
		target.execute();
	}
}
