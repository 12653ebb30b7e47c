package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormNonVisual;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * The Swing side of the design view: the designed components live in DesignLayerPanels that it
 * puts into the FormModelAccess (a layered pane): the root panel (DesignRootLayoutManager places the
 * top-level components), the popup layer and the overlay panel (the container edited in the
 * overlay, above the dimmed rest). Layout, paint and UI updates run with the form's look and feel.
 */
class LayoutOwner
	implements LayoutBridge, PaintHook
{
	final FormModelAccess host;
	final FormDesignerPanel designer;

	private final EditSession editSession;

	private DesignLayerPanel rootPanel;
	private LayoutContainer rootView;
	private PopupLayer popupLayer;
	private OverlayPanel overlayPanel;
	/** The view of the overlay edit container and the placeholder that stands for it in its parent. */
	private ComponentView overlaidView;
	private ComponentView placeholderView;

	/** Between beginUpdate and endUpdate. */
	private boolean updating;
	private boolean layoutNeeded;
	/** While this owner validates its panels. */
	private boolean inLayout;
	private boolean uiUpdatePending;

	LayoutOwner( FormModelAccess host ) {
		this.host = host;
		this.designer = host.designContext;
		editSession = new EditSession();
	}

	//---- edit session ----

	@Override
	public DesignSurface getEditSession() {
		return editSession;
	}

	/** The edit session; gives the popup layer to the layout controllers (PopupMenuHandler). */
	private class EditSession
		extends DesignerViewAdapter
		implements PopupLayerProvider
	{
		EditSession() {
			super( host );
		}

		@Override
		public PopupLayer getPopupLayer() {
			return LayoutOwner.this.getPopupLayer();
		}
	}

	PopupLayer getPopupLayer() {
		if( popupLayer == null ) {
			popupLayer = new PopupLayer( this );
			host.add( popupLayer, JLayeredPane.POPUP_LAYER );
		}
		return popupLayer;
	}

	//---- root ----

	@Override
	public LayoutContainer createRootView() {
		rootPanel = new DesignLayerPanel( this, new DesignRootLayoutManager( this ) );
		host.add( rootPanel, JLayeredPane.DEFAULT_LAYER );
		rootView = (LayoutContainer) ComponentWrappers.wrapComponent( rootPanel );
		return rootView;
	}

	@Override
	public LayoutController createRootManager() {
		return new ComponentLayoutHelper( this );
	}

	@Override
	public LayoutContainer getRootView() {
		return rootView;
	}

	FormComponent getFormComponent( ComponentView view ) {
		return host.findComponent( view );
	}

	ComponentView getView( FormComponent component ) {
		return host.getView( component );
	}

	//---- views ----

	/**
	 * Windows are shown with a title bar (their content goes into its content pane), popup menus as panels,
	 * non-visual beans by their icon and name.
	 */
	@Override
	public ComponentView createExtensionView( FormComponent component, Object target ) {
		if( component instanceof FormNonVisual && !(target instanceof Component) )
			return ComponentWrappers.wrapComponent( new NonVisualBeanView( component, target,
				designer.getToolkitSupport().getBeanIcon( component.getClassName() ) ) );
		if( target instanceof Window )
			return ComponentWrappers.wrapComponent( WindowDecorationPanel.wrap( (Window) target ) );
		if( target instanceof JPopupMenu )
			return ComponentWrappers.wrapComponent( new PopupMenuPanel( (JPopupMenu) target ) );
		return null;
	}

	/** The container that holds the children: the content pane of windows and internal frames, the menu of a popup menu's panel. */
	@Override
	public LayoutContainer wrapContainer( LayoutContainer view ) {
		Object target = view.getTarget();
		if( target instanceof WindowDecorationPanel )
			return (LayoutContainer) ComponentWrappers.wrapComponent( ((WindowDecorationPanel) target).getContentPane() );
		if( target instanceof RootPaneContainer )
			return (LayoutContainer) ComponentWrappers.wrapComponent( ((RootPaneContainer) target).getContentPane() );
		if( target instanceof PopupMenuPanel )
			return (LayoutContainer) ComponentWrappers.wrapComponent( ((PopupMenuPanel) target).getPopupMenu() );
		return view;
	}

	/** The view that the parent container holds for the view (its image panel or overlay placeholder). */
	@Override
	public ComponentView wrapView( ComponentView view ) {
		if( view == null )
			return null;
		if( placeholderView != null && view.equals( overlaidView ) )
			return placeholderView;
		Component c = ComponentWrappers.unwrapComponent( view );
		Container parent = c.getParent();
		return (parent instanceof VolatileImagePanel) ? ComponentWrappers.wrapComponent( parent ) : view;
	}

	/** Shows the view in the overlay panel; its parent gets a placeholder of the same size. */
	@Override
	public ComponentView wrapOverlay( ComponentView view ) {
		Component c = ComponentWrappers.unwrapComponent( view );
		if( overlayPanel == null ) {
			overlayPanel = new OverlayPanel( this );
			host.add( overlayPanel, JLayeredPane.PALETTE_LAYER );
		}
		overlayPanel.contentPanel.removeAll();
		overlayPanel.contentPanel.add( c, BorderLayout.CENTER );

		JPanel placeholder = new JPanel( null ) {
			@Override
			public Dimension getPreferredSize() {
				return c.getPreferredSize();
			}
		};
		placeholder.setOpaque( false );
		overlaidView = view;
		placeholderView = ComponentWrappers.wrapComponent( placeholder );
		return placeholderView;
	}

	@Override
	public ComponentView resolveView( ComponentView viewOrNode ) {
		if( placeholderView != null && viewOrNode.equals( placeholderView ) )
			return overlaidView;
		Object target = viewOrNode.getTarget();
		if( target instanceof VolatileImagePanel )
			return ComponentWrappers.wrapComponent( ((VolatileImagePanel) target).getWrappedComponent() );
		return viewOrNode;
	}

	@Override
	public boolean isShowing( ComponentView view ) {
		// a popup menu shows in its PopupMenuPanel, though it is not up as a popup
		return view.isVisible() || view.getTarget() instanceof JPopupMenu;
	}

	@Override
	public boolean isPickable( ComponentView view ) {
		// the image panels and the overlay placeholder stand for other views
		return !(view.getTarget() instanceof VolatileImagePanel) &&
			(placeholderView == null || !view.equals( placeholderView ));
	}

	//---- layouts ----

	@Override
	public void initLayout( LayoutController manager, LayoutContainer view, LayoutAdapter layout ) {
		view.setLayout( layout );
		view.revalidateLayout();
	}

	@Override
	public LayoutAdapter getContainerLayout( LayoutContainer view ) {
		return view.getLayout();
	}

	//---- menu bars ----

	@Override
	public boolean supportsMenuBars() {
		return true;
	}

	@Override
	public void setMenuBar( ComponentView view, ComponentView menuBar, FormComponent component ) {
		Object target = view.getTarget();
		JMenuBar bar = (JMenuBar) ComponentWrappers.unwrapComponent( menuBar );
		if( target instanceof WindowDecorationPanel )
			((WindowDecorationPanel) target).setMenuBar( bar );
		else if( target instanceof RootPaneContainer )
			((RootPaneContainer) target).getRootPane().setJMenuBar( bar );
		refreshView( view );
	}

	//---- properties ----

	@Override
	public void nameChanged( ComponentView view, String name ) {
		// the design area shows the names (e.g. of non-visual components)
		refreshView( view );
		editSession.repaintDesign();
	}

	/** A window is never shown or moved on the screen by the designer; it is displayable, so it keeps its decoration and type. */
	@Override
	public boolean acceptsPropertyChange( FormComponent component, Object target, String propertyName,
		Object oldValue, Object newValue )
	{
		if( target instanceof Window ) {
			switch( propertyName ) {
				case "visible": //NON-NLS
				case "location": //NON-NLS
				case "locationByPlatform": //NON-NLS
				case "alwaysOnTop": //NON-NLS
				case "undecorated": //NON-NLS
				case "type": //NON-NLS
					return false;
			}
		}
		return true;
	}

	/** Swing components take the values as the component factory sets them when they are created. */
	@Override
	public Object convertPropertyValue( Object target, String propertyName, Object oldValue, Object newValue ) {
		return newValue;
	}

	@Override
	public void propertyValueSet( Object target, String propertyName, Object oldValue, Object newValue ) {
		if( target instanceof Component ) {
			Component c = (Component) target;
			c.invalidate();
			c.repaint();
			layoutNeeded = true;
		}
	}

	//---- updates and layout ----

	@Override
	public void beginUpdate() {
		updating = true;
	}

	@Override
	public void endUpdate() {
		updating = false;
		if( layoutNeeded )
			layout();
	}

	@Override
	public void refreshView( ComponentView view ) {
		if( view == null ) {
			if( rootPanel != null )
				invalidateTree( rootPanel );
		} else {
			Component c = ComponentWrappers.unwrapComponent( wrapView( view ) );
			if( c != null ) {
				c.invalidate();
				c.repaint();
			}
		}
		layoutNeeded = true;
	}

	private static void invalidateTree( Component c ) {
		c.invalidate();
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() )
				invalidateTree( child );
		}
	}

	@Override
	public void layout() {
		if( rootPanel == null )
			return;

		inLayout = true;
		try {
			for( DesignLayerPanel panel : getPanels() ) {
				panel.validate();
				panel.validated = true;
				panel.repaint();
			}
		} finally {
			inLayout = false;
		}
		layoutNeeded = false;

		// the preferred size of the design area may have changed
		host.revalidate();
		editSession.repaintDesign();
	}

	@Override
	public void finishLayouts() {
		if( layoutNeeded || (rootPanel != null && !rootPanel.isValid()) )
			layout();
	}

	/** The panels that exist: root panel, popup layer, overlay panel. */
	private List<DesignLayerPanel> getPanels() {
		List<DesignLayerPanel> panels = new ArrayList<>( 3 );
		for( DesignLayerPanel panel : new DesignLayerPanel[] { rootPanel, popupLayer, overlayPanel } ) {
			if( panel != null )
				panels.add( panel );
		}
		return panels;
	}

	/** A panel was invalidated (DesignLayerPanel.invalidate). */
	void panelInvalidated() {
		if( inLayout )
			return;
		if( updating )
			layoutNeeded = true;
		else if( rootPanel != null )
			rootPanel.validated = false;
	}

	/** Swing validated a panel (e.g. after a property change): the selection follows the new bounds. */
	void panelValidated() {
		if( inLayout || updating )
			return;
		for( DesignLayerPanel panel : getPanels() )
			panel.validated = true;
		host.revalidate();
		editSession.repaintDesign();
	}

	/** Called by the repaint manager for a component that became invalid. */
	static void markInvalid( JComponent c ) {
		for( Component p = c; p != null; p = p.getParent() ) {
			if( p instanceof DesignLayerPanel )
				((DesignLayerPanel) p).validated = false;
		}
	}

	//---- removing views ----

	@Override
	public void disconnectView( ComponentView view ) {
		Component c = ComponentWrappers.unwrapComponent( view );
		for( HierarchyListener l : c.getHierarchyListeners() ) {
			if( l instanceof ComponentHierarchyListener )
				c.removeHierarchyListener( l );
		}
	}

	@Override
	public void destroyView( ComponentView view ) {
		if( view == null )
			return;
		disconnectView( view );
		if( overlaidView != null && view.equals( overlaidView ) )
			removeOverlay();

		Object target = view.getTarget();
		if( target instanceof WindowDecorationPanel )
			((WindowDecorationPanel) target).dispose();
	}

	private void removeOverlay() {
		if( overlayPanel != null ) {
			host.remove( overlayPanel );
			overlayPanel = null;
		}
		overlaidView = null;
		placeholderView = null;
	}

	@Override
	public void clear() {
		removeOverlay();
		if( popupLayer != null ) {
			host.remove( popupLayer );
			popupLayer = null;
		}
		if( rootPanel != null ) {
			rootPanel.removeAll();
			host.remove( rootPanel );
			rootPanel = null;
			rootView = null;
		}
		layoutNeeded = false;
		host.revalidate();
		host.repaint();
	}

	@Override
	public void dispose() {
		clear();
	}

	//---- state ----

	@Override
	public boolean isBusy() {
		return updating;
	}

	/** While a container is edited in the overlay, only the overlay's content takes drops. */
	@Override
	public boolean canDropAt( Point p ) {
		if( overlayPanel == null )
			return true;
		Rectangle r = SwingUtilities.convertRectangle( overlayPanel, overlayPanel.contentPanel.getBounds(), host );
		return r.contains( p );
	}

	//---- look and feel ----

	@Override
	public void lookAndFeelChanged( LookAndFeel laf, LookAndFeel oldLaf ) {
		if( laf == oldLaf )
			return;
		refreshUI( laf );
	}

	@Override
	public void updateUI() {
		refreshUI( designer.getLookAndFeel() );
	}

	/**
	 * A panel got the designer's look and feel (updateComponentTreeUI over the designer window):
	 * the designed components get the form's look and feel again, once for all panels.
	 */
	void uiUpdated() {
		if( uiUpdatePending )
			return;
		uiUpdatePending = true;
		SwingUtilities.invokeLater( () -> {
			uiUpdatePending = false;
			refreshUI( designer.getLookAndFeel() );
		} );
	}

	private void refreshUI( LookAndFeel laf ) {
		if( rootPanel == null )
			return;
		LafThemeManager.applyLookAndFeel( laf );
		// the panels' own updateUI below must not ask for another refresh (uiUpdated)
		boolean pending = uiUpdatePending;
		uiUpdatePending = true;
		try {
			for( DesignLayerPanel panel : getPanels() )
				LafThemeManager.refreshComponent( panel );
		} finally {
			uiUpdatePending = pending;
			LafThemeManager.restoreLookAndFeel();
		}
		layoutNeeded = true;
		if( !updating )
			layout();
	}

	//---- PaintHook (VolatileImagePanel paints its buffer with the form's look and feel) ----

	@Override
	public Object beforePaint( VolatileImagePanel panel ) {
		LookAndFeel laf = designer.getLookAndFeel();
		Object state = LafThemeManager.saveState( laf );
		LafThemeManager.refreshTheme( laf );
		return state;
	}

	@Override
	public void afterPaint( VolatileImagePanel panel, Object saved ) {
		LafThemeManager.refreshCurrentTheme();
		LafThemeManager.restoreState( saved );
	}
}
