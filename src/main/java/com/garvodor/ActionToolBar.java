package com.garvodor;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A tool bar that creates its buttons from actions: a tool button for a plain action, an
 * action button (with its drop-down of actions) for an action group, and a toggle button for
 * an action that toggles.
 */
public class ActionToolBar
	extends JToolBar
{
	public ActionToolBar() {
		setFloatable( false );
		setRollover( true );
	}

	@Override
	public JButton add( Action action ) {
		JButton b = (action instanceof ActionGroup)
			? new ActionButton( (ActionGroup) action )
			: new ToolButton( action );
		add( b );
		return b;
	}

	/**
	 * Adds a toggle button whose selected state follows the action.
	 */
	public AbstractButton addCustomAction( Action action ) {
		ToolToggleButton b = new ToolToggleButton( action );
		b.setText( null );
		b.putClientProperty( "hideActionText", Boolean.TRUE ); //NON-NLS
		add( b );
		return b;
	}

	/**
	 * Adds buttons for the actions of a flat action list (see ActionGroup.getFlatActions):
	 * null stands for a separator; group headers show nothing in a tool bar.
	 */
	public void addActions( Action[] actions ) {
		for( Action action : actions ) {
			if( action == null )
				addSeparator();
			else if( action instanceof NoOpAction )
				continue;
			else if( action instanceof ToggleButtonAction )
				addCustomAction( action );
			else
				add( action );
		}
	}
}
