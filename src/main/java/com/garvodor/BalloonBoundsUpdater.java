/*
 * Keeps a floating BalloonPanel placed against a component and hides it when that component goes
 * away. Moves and resizes of the component, and moves of its ancestors, re-run
 * PopupSupport.positionOverlay against the panel's current parent. An action event hides the panel
 * at once. A hide of the component, or a showing change of exactly that component, hides it later
 * through EventQueue.invokeLater, which calls run() on the event dispatch thread.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

class BalloonBoundsUpdater
	extends ComponentAdapter
	implements ActionListener, HierarchyBoundsListener, HierarchyListener, Runnable
{
	private final BalloonPanel target;
	final JComponent component;
	private final boolean forceRefresh;

	BalloonBoundsUpdater( BalloonPanel target, JComponent component, boolean forceRefresh ) {
		this.target = target;
		this.component = component;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PopupSupport.hideOverlay( target );
	}

	@Override
	public void componentMoved( ComponentEvent e ) {
		refreshBounds();
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		refreshBounds();
	}

	@Override
	public void componentHidden( ComponentEvent e ) {
		EventQueue.invokeLater( this );
	}

	@Override
	public void hierarchyChanged( HierarchyEvent e ) {
		// Only showing changes of the tracked component itself count, in either direction;
		// hierarchy events whose changed component is some other component are ignored.
		if( e.getID() == HierarchyEvent.HIERARCHY_CHANGED &&
			(e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
			e.getChanged() == component )
		{
			EventQueue.invokeLater( this );
		}
	}

	@Override
	public void ancestorMoved( HierarchyEvent e ) {
		refreshBounds();
	}

	@Override
	public void ancestorResized( HierarchyEvent e ) {}

	/**
	 * The forceRefresh flag fixed at construction is passed on every reposition.
	 */
	private void refreshBounds() {
		PopupSupport.positionOverlay( target.getParent(), target, component, forceRefresh );
	}

	@Override
	public void run() {
		PopupSupport.hideOverlay( target );
	}
}
