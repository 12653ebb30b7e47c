package com.garvodor;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Services the hosting environment offers to views: popup menus, scroll pane lookup, popup
 * toggling and opening URLs.
 */
public interface ViewHost
{
	/**
	 * Creates a popup menu from the given action group.
	 */
	JPopupMenu createPopupMenu( ActionGroup actionGroup );

	/**
	 * Returns the scroll pane for the given component.
	 */
	JScrollPane findScrollPane( Component comp );

	/**
	 * Enables or disables the popup menu.
	 */
	void setPopupEnabled( boolean enable );

	/**
	 * Opens the given URL.
	 */
	void openURL( String urlString ) throws IOException;
}
