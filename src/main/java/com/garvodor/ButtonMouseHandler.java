package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Mouse handler of an action button: tracks whether the mouse is over the icon (the part
 * that runs the group's default action) and opens the menu of the group's actions on a
 * press elsewhere. Also follows changes of the group's default action.
 */
class ButtonMouseHandler
	extends MouseAdapter
	implements PropertyChangeListener
{
	private final ActionButton button;

	ButtonMouseHandler( ActionButton button ) {
		this.button = button;
	}

	private void updateRollover( MouseEvent e, boolean inside ) {
		// while the button runs the group itself (no default action), the whole button opens the menu
		boolean rollover = inside && button.command != null
			&& button.getAction() != button.command
			&& button.isOverIcon( e.getX() );
		if( rollover != button.rollover ) {
			button.rollover = rollover;
			button.repaint();
		}
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		updateRollover( e, true );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		updateRollover( e, true );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		updateRollover( e, false );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) || !button.isEnabled() || button.command == null )
			return;

		updateRollover( e, true );
		if( !button.rollover )
			new PopupMenuComponent( button.command ).show( button, 0, button.getHeight() );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( ActionGroup.DEFAULT_ACTION_PROPERTY.equals( e.getPropertyName() ) )
			button.syncWithCommand();
	}
}
