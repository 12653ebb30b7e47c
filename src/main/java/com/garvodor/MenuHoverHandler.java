/*
 * When the mouse enters this item while a menu path is selected, the item's parent is located in
 * that path. The selection path is then made to continue through this item, so the menu selection
 * follows the pointer. If the parent is not on the path, nothing changes.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class MenuHoverHandler extends MouseAdapter {
	final MenuItemPanel menuItem;

	MenuHoverHandler(MenuItemPanel menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
		MenuElement[] path = msm.getSelectedPath();
		if( path.length > 0 ) {
			int index = MenuItemPanel.indexOfComponent( path, menuItem.getParent() );
			if( index >= 0 )
				msm.setSelectedPath( MenuItemPanel.insertElement( path, index, menuItem ) );
		}
	}
}
