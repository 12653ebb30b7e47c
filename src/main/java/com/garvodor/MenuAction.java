package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Action with accelerator "alt LEFT" that is enabled while the given list
 * is not empty. Performing it is delegated to the owner.
 */
class MenuAction
	extends AbstractAction
{
	final ActionHost owner;
	/**
	 * Holds the caller's list itself, so later changes are seen on the next updateEnabled call.
	 */
	private final ArrayList components;

	/**
	 * Constructs a menu acton.
	 *
	 * @param owner the action host that performs the action
	 * @param text label and tooltip text
	 * @param components the list that decides whether the action is enabled
	 */
	public MenuAction( ActionHost owner, String text, ArrayList components ) {
		super();
		this.owner = owner;
		putValue( Action.NAME, text );
		putValue( Action.SHORT_DESCRIPTION, text );
		// The accelerator is fixed and does not depend on the text.
		putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke( "alt LEFT" ) );
		this.components = components;
		// Enabled state is computed here and in updateEnabled only; changes to the list are not
		// observed automatically.
		updateEnabled();
	}

	/**
	 * Enables the action if the list is not empty, otherwise disables it.
	 */
	final void updateEnabled() {
		setEnabled( components.size() > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.goBack();
	}
}
