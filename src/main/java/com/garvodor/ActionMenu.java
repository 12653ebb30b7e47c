/*
 * Builds Swing menus from an ActionGroup's flattened actions. addActionItems turns each entry into
 * a label, compact panel, separator, sub-menu, or plain, check box or radio item, and then
 * normalizeIconColumn drops placeholder icons if no item has a real one. The constructor fills the
 * menu this way and strips HTML from item texts when VersionUtil.IS_MAC_OS_X is set. It then
 * registers its MenuRefresher as a popup listener and, wrapped in a WeakPropertyListener, as a
 * property listener on the group.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * A menu that uses an {@link ActionGroup} to build its structure.
 */
public class ActionMenu
	extends JMenu
{
	/**
	 * When an action maps this key to Boolean.TRUE, createMenuItem gives the plain item a bold
	 * font; the test uses ==, so only that exact instance counts.
	 */
	public static final String ITEM_BOLD_KEY = "ItemBold";

	final ActionGroup action;
	private final MenuRefresher popupListener;
	final PropertyChangeListener changeListener;

	public ActionMenu( ActionGroup action ) {
		super( action );

		this.action = action;

		addActions( this, action );

		if( VersionUtil.IS_MAC_OS_X )
			stripHtmlFromMenu( this );

		popupListener = new MenuRefresher( this );
		changeListener = new WeakPropertyListener( popupListener );
		action.addPropertyChangeListener( changeListener );
		getPopupMenu().addPopupMenuListener( popupListener );
	}

	public static void addActions( JComponent menu, ActionGroup action ) {
		addActionItems( menu, action.getFlatActions() );
	}

	public static void addActionItems( JComponent menu, Action[] actions ) {
		// An empty array still yields one disabled "(none)" item, and icon normalization is
		// skipped on this path.
		if( actions.length == 0 ) {
			// add a disabled placeholder item
			JMenuItem item = new JMenuItem( "(none)" );
			item.setEnabled( false );
			menu.add( item );
			return;
		}

		// Checks run in this order: NoOpAction becomes a label with its NAME, a compact
		// ActionGroup a MenuItemPanel, any other non-null action goes through createMenuItem, and
		// null becomes a separator, so a compact group never turns into a sub-menu.
		for( Action action : actions ) {
			if( action instanceof NoOpAction ) {
				// add menu label item
				menu.add( new MenuLabelItem( (String) action.getValue( Action.NAME ) ) );
			} else if( action instanceof ActionGroup && ((ActionGroup) action).isCompact() ) {
				// add compact panel item
				menu.add( new MenuItemPanel( (ActionGroup) action ) );
			} else if( action != null ) {
				menu.add( createMenuItem( action ) );
			} else
				menu.add( new JPopupMenu.Separator() );
		}

		// Runs after the whole level exists; sub-menus were already normalized by their own
		// recursive call.
		normalizeIconColumn( menu );
	}

	public static JMenuItem createMenuItem( Action action ) {
		if( action instanceof ActionGroup ) {
			// create sub-menu
			JMenu subMenu = new JMenu( action );
			// The placeholder aligns the sub-menu text with sibling items; normalizeIconColumn
			// removes it again if no sibling has a real icon.
			if( subMenu.getIcon() == null && SharedAction.isSmallIconsEnabled() )
				subMenu.setIcon( EmptyIcon.EMPTY_ICON );
			addActionItems( subMenu, ((ActionGroup) action).getFlatActions() );
			return subMenu;
		} else {
			// create menu item
			int style = 0;
			SharedAction designerAction = null;
			if( action instanceof SharedAction ) {
				designerAction = (SharedAction)action;
				style = ((SharedAction)action).getStyle();
			}
			// A non-SharedAction keeps style 0 and gets a plain item; 1 gives a check box, 2 a
			// radio button, and any other value returns null. designerAction is therefore non-null
			// whenever style is 1 or 2.
			if( style == 0 ) {
				JMenuItem item = new JMenuItem( action );
				setDisabledIconFor( item, action );
				bindSelectedName( item, action );
				if( action.getValue( ActionMenu.ITEM_BOLD_KEY ) == Boolean.TRUE )
					item.setFont( item.getFont().deriveFont( Font.BOLD ) );
				return item;
			} else if( style == 1 ) {
				JCheckBoxMenuItem item = new JCheckBoxMenuItem( action );
				setDisabledIconFor( item, action );
				bindSelectedName( item, action );
				item.setSelected( designerAction.isSelected() );
				return item;
			} else if( style == 2 ) {
				JRadioButtonMenuItem item = new JRadioButtonMenuItem( action );
				setDisabledIconFor( item, action );
				bindSelectedName( item, action );
				item.setSelected( designerAction.isSelected() );
				return item;
			} else
				return null;
		}
	}

	private static void setDisabledIconFor( JMenuItem item, Action action ) {
		// If disabled icons are enabled, the item's disabled icon is set to the action's
		// "SmallDisabledIcon" value, even when that value is null.
		if( !SharedAction.isSmallDisabledIconsEnabled() )
			return;

		Icon disabledIcon = (action != null) ? (Icon) action.getValue( "SmallDisabledIcon" ) : null;
		item.setDisabledIcon( disabledIcon );
	}

	/**
	 * If action has a {@code NameSelected} property, it is used as the menu item name
	 * while the menu item is armed.
	 */
	private static void bindSelectedName( JMenuItem item, Action action ) {
		if( action.getValue( "NameSelected" ) == null )
			return;

		// On each change event, such as arming, the text switches between NameSelected and NAME,
		// and is set only when it differs. Items flagged by stripHtmlFromItem are skipped, because
		// otherwise the raw HTML name would come back.
		item.addChangeListener( e -> {
			Action action2 = item.getAction();
			if( action2 == null || item.getClientProperty( "ActionMenu.noHtml" ) != null )
				return;
			String name = (String) action2.getValue( item.isArmed()
				? "NameSelected" : Action.NAME );
			if( !StringUtil.safeEquals( name, item.getText() ) )
				item.setText( name );
		} );
	}

	/**
	 * If no menu item has a real icon, the empty placeholder icons are removed.
	 */
	public static void normalizeIconColumn( JComponent menu ) {
		if( menu instanceof JMenu )
			menu = ((JMenu)menu).getPopupMenu();

		// check whether menu items have real icons
		boolean noRealIcons = true;
		int n = menu.getComponentCount();
		for( int i = 0; i < n; i++ ) {
			Component item = menu.getComponent( i );
			if( item instanceof JMenuItem ) {
				Icon icon = ((JMenuItem)item).getIcon();
				if( icon != null && !(icon instanceof EmptyIcon) ) {
					noRealIcons = false;
					break;
				}
			}
		}

		// reset icons if no menu item has a real icon
		if( noRealIcons ) {
			// Only EmptyIcon placeholders are cleared. Three items that all use EmptyIcon end up
			// with no icons, while one real icon anywhere keeps every placeholder.
			for( int i = 0; i < n; i++ ) {
				Component item = menu.getComponent( i );
				if( item instanceof JMenuItem && ((JMenuItem)item).getIcon() instanceof EmptyIcon )
					((JMenuItem)item).setIcon( null );
			}
		}
	}

	/**
	 * Only direct children are visited: a sub-menu's own text is stripped, but its items keep
	 * their HTML.
	 */
	static void stripHtmlFromMenu( JMenu menu ) {
		int n = menu.getMenuComponentCount();
		for( int i = 0; i < n; i++ )
			if( menu.getMenuComponent( i ) instanceof JMenuItem )
				stripHtmlFromItem( (JMenuItem) menu.getMenuComponent( i ) );
	}

	private static void stripHtmlFromItem( JMenuItem menuItem ) {
		String text = menuItem.getText();
		if( text.startsWith( "<html>" ) ) {
			menuItem.setText( stripHtmlTags( text ) );
			menuItem.putClientProperty( "ActionMenu.noHtml", Boolean.TRUE );
		}
	}

	/**
	 * Example: "<html>Save&nbsp;<b>All</b>" becomes "Save All".
	 */
	private static String stripHtmlTags( String text ) {
		// The regex drops each "<" along with everything up to the last ">" before the next "<";
		// entities other than &nbsp; are kept.
		return text
			.replace( "&nbsp;", " " )
			.replaceAll( "<[^<]*>", "" );
	}
}
