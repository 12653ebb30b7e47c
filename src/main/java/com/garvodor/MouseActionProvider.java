package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Mouse listener can use this interface to provide its own actions.
 */
public interface MouseActionProvider
{
	/**
	 * Returns context menu actions.
	 */
	ActionGroup getActionGroup(MouseEvent e);

	/**
	 * Returns an action for the specified mouse event.
	 */
	Action getAction(MouseEvent e);
}
