package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup menu that removes the actions from its items (also in sub menus)
 * after it has been hidden.
 */
@SuppressWarnings("serial")
public class PopupMenuComponent
	extends JPopupMenu
	implements PopupMenuListener
{
	public PopupMenuComponent( ActionGroup group ) {
		ActionMenu.addActions( this, group );
		addPopupMenuListener( this );
	}

	@Override
	public void show( Component invoker, int x, int y ) {
		// move the menu one pixel down
		if( VersionUtil.IS_MAC_OS_X )
			y++;

		super.show( invoker, x, y );
	}



	// PopupMenuListener

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		// nothing to do
	}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
		// Deferred so that a chosen item can still fire its action before that action is removed.
		EventQueue.invokeLater( () -> clearActions( getComponents() ) );
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
		// nothing to do
	}

	/**
	 * Recurses into sub menus. A JMenu is itself an AbstractButton, so its own action is cleared
	 * as well.
	 */
	private static void clearActions( Component[] comps ) {
		for( Component comp : comps ) {
			if( comp instanceof AbstractButton )
				((AbstractButton)comp).setAction( null );
			if( comp instanceof JMenu )
				clearActions( ((JMenu)comp).getMenuComponents() );
		}
	}
}
