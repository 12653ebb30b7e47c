/*
 * Adapts an ActionTarget2 to a Swing action: each action event only triggers the target's execute
 * method, and the event itself is ignored.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionDelegate extends AbstractAction {
	final ActionTarget2 target;

	ActionDelegate(ActionTarget2 target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.target.execute();
	}
}
