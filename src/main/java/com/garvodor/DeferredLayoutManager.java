package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Delegate for the layout manager of a designed container: the calls run with the form's look
 * and feel, and failures are reported to the designer instead of breaking the design view.
 * Invalidations caused while the container is laid out are not passed on (see
 * {@link #isTransitioning()}).
 */
class DeferredLayoutManager
	implements LayoutManager
{
	final LayoutOwner owner;
	final Container parent;
	protected final LayoutManager layout;
	private boolean inLayout;

	DeferredLayoutManager( LayoutOwner owner, Container parent, LayoutManager layout ) {
		this.owner = owner;
		this.parent = parent;
		this.layout = layout;
	}

	/** Whether the container is being laid out right now. */
	protected boolean isTransitioning() {
		return inLayout;
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		layout.addLayoutComponent( name, comp );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		layout.removeLayoutComponent( comp );
	}

	@Override
	public Dimension preferredLayoutSize( Container target ) {
		Object uiState = LafThemeManager.saveState( owner.designer.getLookAndFeel() );
		try {
			LafThemeManager.refreshTheme( owner.designer.getLookAndFeel() );
			return layout.preferredLayoutSize( target );
		} catch( Throwable t ) {
			owner.designer.logError( null, "preferredLayoutSize", t );
			return new Dimension();
		} finally {
			LafThemeManager.refreshCurrentTheme();
			LafThemeManager.restoreState( uiState );
		}
	}

	@Override
	public Dimension minimumLayoutSize( Container target ) {
		Object uiState = LafThemeManager.saveState( owner.designer.getLookAndFeel() );
		try {
			LafThemeManager.refreshTheme( owner.designer.getLookAndFeel() );
			return layout.minimumLayoutSize( target );
		} catch( Throwable t ) {
			owner.designer.logError( null, "minimumLayoutSize", t );
			return new Dimension();
		} finally {
			LafThemeManager.refreshCurrentTheme();
			LafThemeManager.restoreState( uiState );
		}
	}

	@Override
	public void layoutContainer( Container target ) {
		Object uiState = LafThemeManager.saveState( owner.designer.getLookAndFeel() );
		inLayout = true;
		try {
			LafThemeManager.refreshTheme( owner.designer.getLookAndFeel() );
			layout.layoutContainer( target );
		} catch( Throwable t ) {
			owner.designer.logError( null, "layoutContainer", t );
		} finally {
			inLayout = false;
			LafThemeManager.refreshCurrentTheme();
			LafThemeManager.restoreState( uiState );
		}
	}
}
