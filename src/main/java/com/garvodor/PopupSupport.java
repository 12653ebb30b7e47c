package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows an BalloonPanel as an overlay (balloon) below a component, in the popup layer of its
 * window. The overlay follows the component and goes away when its close button is pressed, when
 * the component is hidden or, if a timeout is given, after that time.
 */
class PopupSupport
{
	private static final String HINT_ID_KEY = "PopupSupport.hintId"; //NON-NLS

	/** What an overlay tracks; kept in BalloonPanel.tag. */
	private static class Overlay {
		final JComponent component;
		final BalloonBoundsUpdater updater;
		Timer timer;

		Overlay( JComponent component, BalloonBoundsUpdater updater ) {
			this.component = component;
			this.updater = updater;
		}
	}

	/**
	 * The next overlay shown for the component without an id gets this id (see removePopup).
	 * An overlay with this id already shown for the component is removed.
	 */
	static void registerHint( String id, JComponent component ) {
		removePopup( id, component );
		component.putClientProperty( HINT_ID_KEY, id );
	}

	/**
	 * Shows the panel below the component.
	 *
	 * @param forceRefresh lay the panel out again on each move of the component
	 * @param timeout milliseconds after which the panel is hidden; 0 keeps it until it is closed
	 */
	static void showPopup( BalloonPanel panel, JComponent component, boolean forceRefresh, int timeout ) {
		JRootPane rootPane = SwingUtilities.getRootPane( component );
		if( rootPane == null )
			return;

		String hintId = (String) component.getClientProperty( HINT_ID_KEY );
		if( hintId != null ) {
			component.putClientProperty( HINT_ID_KEY, null );
			if( panel.getID() == null )
				panel.setID( hintId );
		}

		JLayeredPane layeredPane = rootPane.getLayeredPane();
		layeredPane.add( panel, JLayeredPane.POPUP_LAYER );

		BalloonBoundsUpdater updater = new BalloonBoundsUpdater( panel, component, forceRefresh );
		Overlay overlay = new Overlay( component, updater );
		panel.tag = overlay;
		component.addComponentListener( updater );
		component.addHierarchyBoundsListener( updater );
		component.addHierarchyListener( updater );
		panel.addCloseListener( updater );
		if( timeout > 0 ) {
			overlay.timer = new Timer( timeout, updater );
			overlay.timer.setRepeats( false );
			overlay.timer.start();
		}

		positionOverlay( layeredPane, panel, component, true );
	}

	/**
	 * Places the panel below the component (above it if there is no room below), inside the parent.
	 */
	static void positionOverlay( Container parent, BalloonPanel panel, JComponent component, boolean forceRefresh ) {
		if( parent == null || !component.isShowing() )
			return;

		Dimension size = panel.getPreferredSize();
		Point below = SwingUtilities.convertPoint( component, 0, component.getHeight(), parent );
		int x = Math.max( 0, Math.min( below.x, parent.getWidth() - size.width ) );
		int y = below.y;
		if( y + size.height > parent.getHeight() )
			y = Math.max( 0, below.y - component.getHeight() - size.height );

		Rectangle bounds = new Rectangle( x, y, size.width, size.height );
		if( forceRefresh || !bounds.equals( panel.getBounds() ) ) {
			panel.setBounds( bounds );
			panel.revalidate();
			panel.repaint();
		}
	}

	/**
	 * Removes the panel and stops following its component.
	 */
	static void hideOverlay( BalloonPanel panel ) {
		if( panel.tag instanceof Overlay ) {
			Overlay overlay = (Overlay) panel.tag;
			panel.tag = null;
			overlay.component.removeComponentListener( overlay.updater );
			overlay.component.removeHierarchyBoundsListener( overlay.updater );
			overlay.component.removeHierarchyListener( overlay.updater );
			panel.removeCloseListener( overlay.updater );
			if( overlay.timer != null )
				overlay.timer.stop();
		}

		Container parent = panel.getParent();
		if( parent != null ) {
			Rectangle bounds = panel.getBounds();
			parent.remove( panel );
			parent.repaint( bounds.x, bounds.y, bounds.width, bounds.height );
		}
	}

	/**
	 * Removes the overlays with the given id shown for the component.
	 */
	static void removePopup( String id, JComponent component ) {
		JRootPane rootPane = SwingUtilities.getRootPane( component );
		if( rootPane == null )
			return;

		for( Component c : rootPane.getLayeredPane().getComponentsInLayer( JLayeredPane.POPUP_LAYER ) ) {
			if( c instanceof BalloonPanel ) {
				BalloonPanel panel = (BalloonPanel) c;
				if( StringUtil.safeEquals( id, panel.getID() ) &&
					panel.tag instanceof Overlay && ((Overlay)panel.tag).component == component )
					hideOverlay( panel );
			}
		}
	}
}
