/*
 * Swing action bound to Alt+Right that moves its owner forward; it is enabled only while the item
 * list it holds was non-empty at the last updateEnabled call.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Action that is enabled while the list of items is not empty.
 */
class ListEnabledAction
	extends AbstractAction
{
	final ActionHost owner;
	private final ArrayList items;

	public ListEnabledAction(ActionHost owner, String name, ArrayList items) {
		super();

		this.owner = owner;
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("alt RIGHT"));
		this.items = items;

		updateEnabled();
	}

	/**
	 * The list is not watched, so call this after it changes or the enabled state goes stale.
	 */
	final void updateEnabled() {
		setEnabled(items.size() > 0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.goForward();
	}
}
