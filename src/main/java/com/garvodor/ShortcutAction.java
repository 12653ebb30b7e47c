/*
 * An action that copies the accelerator key of the workspace's activate-bindings action and
 * forwards each action event to that action.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ShortcutAction extends EventEnabledBase {
	final DesignWorkspace owner;

	ShortcutAction(DesignWorkspace component) {
		owner = component;

		putValue("AcceleratorKey", owner.activateBindingsAction.getValue("AcceleratorKey"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.activateBindingsAction.actionPerformed(e);
	}
}
