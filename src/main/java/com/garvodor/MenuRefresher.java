package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Rebuilds an {@link ActionMenu} when its actions change or when its
 * popup menu becomes visible.
 */
class MenuRefresher
	implements PropertyChangeListener, Runnable, PopupMenuListener
{
	private final BooleanHolder listenerHolder;
	final ActionMenu owner;

	/**
	 * The refresh detaches owner.changeListener while rebuilding and re-adds it afterwards, so
	 * changes made during the rebuild do not reach it.
	 */
	MenuRefresher( ActionMenu owner ) {
		this.owner = owner;
		listenerHolder = new BooleanHolder();
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {}

	/**
	 * Refreshes the menu when its popup is about to become visible.
	 */
	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		// Rebuilt synchronously so the popup shows the current actions.
		run();
	}

	/**
	 * Schedules a refresh when the "actions" property changes.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// All other property changes are ignored.
		if( "actions".equals( e.getPropertyName() ) )
			StringUtil.invokeLaterOnce( listenerHolder, this );
	}

	/**
	 * Called if a menu needs to be refreshed.
	 */
	@Override
	public void run() {
		// stop listening while the menu is rebuilt
		owner.action.removePropertyChangeListener( owner.changeListener );

		// remove all menu items
		owner.removeAll();

		// add again all actions
		ActionMenu.addActions( owner, owner.action );

		// strip HTML again on MacOSX
		if( VersionUtil.IS_MAC_OS_X )
			ActionMenu.stripHtmlFromMenu( owner );

		// add ActionMenu as listener again
		owner.action.addPropertyChangeListener( owner.changeListener );
	}
}
