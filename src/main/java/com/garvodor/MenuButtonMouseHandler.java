/*
 * Keeps a button that is also a menu element in step with the shared MenuSelectionManager path.
 * Entering the button extends the active path with it, and leaving drops the path's last entry.
 * Releasing the mouse inside the button clears the path and clicks the button.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/*******************************************************************************
 * This class makes menu buttons behave (more or less) like regular menu items.
 ******************************************************************************/
class MenuButtonMouseHandler
	extends MouseAdapter
{
	private final AbstractButton button;
	/**
	 * When set, the next release inside the button skips the click, and that same release clears
	 * the flag again.
	 */
	boolean clickSuppressed;

	public MenuButtonMouseHandler( final AbstractButton button )
	{
		// The flag is checked only when assertions are enabled; the later casts to MenuElement
		// still require it.
		assert button instanceof MenuElement;

		this.button = button;
	}

	@Override
	public void mouseReleased( final MouseEvent e )
	{
		final int x = e.getX();
		final int y = e.getY();

		// do click
		if( x >= 0 && x < button.getWidth() &&
			y >= 0 && y < button.getHeight() )
		{
			MenuSelectionManager.defaultManager().clearSelectedPath();

			if( !clickSuppressed )
				button.doClick(0);
				
			clickSuppressed = false;
		}
	}

	@Override
	public void mouseEntered( final MouseEvent e )
	{
		final MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] path = manager.getSelectedPath();
		
		if( path.length > 0 )
		{
			final Component parent = button.getParent();
			// If the parent is not in the path, the parent's own parent is searched, and the
			// parent is put into the path there first, so the button ends up nested under it.
			int index = MenuItemPanel.indexOfComponent(path,parent);
			if( index < 0 )
			{
				if( (index = MenuItemPanel.indexOfComponent(path,parent.getParent())) >= 0 )
				{
					path = MenuItemPanel.insertElement(path,index,(MenuElement)parent);
					index++;
				}
			}
			if( index >= 0 )
				manager.setSelectedPath(
					MenuItemPanel.insertElement(path,index,(MenuElement)button));
		}
	}

	@Override
	public void mouseExited( final MouseEvent e )
	{
		final MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		final MenuElement[] path = manager.getSelectedPath();
		// A one-element path is left as it is.
		if( path.length > 1 )
			manager.setSelectedPath(MenuItemPanel.removeLastElement(path));
	}
}
