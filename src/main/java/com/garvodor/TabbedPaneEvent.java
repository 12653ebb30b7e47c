package com.garvodor;

import java.util.EventObject;

import javax.swing.JTabbedPane;

/**
 * An event that characterizes a change relevant to a tabbed pane.
 *
 *
 */
public class TabbedPaneEvent
	extends EventObject
{
	/**
	 * The index and coordinates are stored exactly as given and are not checked against the pane.
	 */
	private final int tabIndex;
	private final int x;
	private final int y;

	/**
	 * Constructs a new instance that wraps the specified pane.
	 *
	 * @param tabbedPane the tab component
	 * @param index the tab index
	 * @param x the X coordinate of the event
	 * @param y the Y coordinate of the event
	 */
	public TabbedPaneEvent( JTabbedPane tabbedPane, int index, int x, int y ) {
		// The pane becomes the event source, and getTabbedPane casts it back.
		super( tabbedPane );
		this.tabIndex = index;
		this.x = x;
		this.y = y;
	}

	public JTabbedPane getTabbedPane() {
		return (JTabbedPane) getSource();
	}

	/**
	 * The index of the underlying tab
	 *
	 * @return the index
	 */
	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * Gets the X coordinate of the event.
	 */
	public int getX() {
		return x;
	}

	/**
	 * Gets the Y coordinate of the event.
	 */
	public int getY() {
		return y;
	}
}
