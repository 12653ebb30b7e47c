package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The PopupMouseAdapter handles context menus and double-click actions.
 */
public class PopupMouseAdapter
	extends ClickableAdapter
{
	public PopupMouseAdapter( DesignCanvas designCanvas ) {
		super( designCanvas );
	}

	/**
	 * This adapter is never finished; it stays in the chain.
	 */
	@Override
	public boolean isFinished() {
		return false;
	}

	/**
	 * Shows a popup menu for the component at the mouse location.
	 *
	 * @param e the mouse event that triggered actions
	 */
	public void showPopupMenu( MouseEvent e )
	{
		// find handle at e cursor location
		SelectableComponent handle = SelectionMouseHandler.findComponentAt( canvas, e );

		// check if selection handle has actions
		if( !(handle instanceof MouseActionProvider) )
			return;

		// select component if necessary
		if( !canvas.getCursorHandler().isSelected( handle ) )
			canvas.getCursorHandler().select( handle );

		// get action group and show popup menu
		ActionGroup actions = ((MouseActionProvider)handle).getActionGroup( e );
		// The handle under the cursor is selected before its actions are asked for; a null or
		// empty group shows no menu.
		if( actions != null && actions.getActionCount() != 0 ) {
			JPopupMenu menu = FormGlobals.getContext().getViewHost().createPopupMenu( new ActionGroup( actions ) );
			menu.show( canvas.getTargetComponent(), e.getX(), e.getY() );
		}
	}

	/**
	 * Invokes the double-click action.
	 *
	 * @param e the mouse event that triggered actions
	 */
	public boolean invokeDoubleClickAction( MouseEvent e )
	{
		// find handle at e cursor location
		SelectableComponent handle = SelectionMouseHandler.findComponentAt( canvas, e );

		// check if selection handle has actions
		if( !(handle instanceof MouseActionProvider) )
			return false;

		// select component if necessary
		if( !canvas.getCursorHandler().isSelected( handle ) )
			canvas.getCursorHandler().select( handle );

		// get double-click action and invoke it
		Action action = ((MouseActionProvider)handle).getAction( e );
		if( action == null )
			return false;

		// Keeps the mouse event's source and modifiers so actions can check shift or ctrl.
		action.actionPerformed( new ActionEvent(
			e.getSource(), ActionEvent.ACTION_FIRST, null, e.getModifiers() ) );
		return true;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// Platforms report the popup trigger on press or on release, so both events are checked.
		handlePopupTrigger( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		handlePopupTrigger( e );
	}

	/**
	 * Shows the popup menu and consumes the event if it is a popup trigger.
	 */
	private void handlePopupTrigger( MouseEvent e ) {
		if( e.isPopupTrigger() ) {
			showPopupMenu( e );
			e.consume();
		}
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) &&
			e.getClickCount() == 2 )
		{
			// Consumed only when an action ran, so unhandled double clicks still reach other
			// listeners.
			if( invokeDoubleClickAction( e ) )
				e.consume();
		}
	}
}
