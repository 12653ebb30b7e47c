package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.OverlayLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Knows the mapping of FormModel objects <--> AWT/Swing objects
 */
public class FormModelAccess
	extends JLayeredPane
	implements ObjectChangeListener
{
	public final FormDesignerPanel designContext;

	private LayoutBridge layoutBridge;
	private DesignSurface designState;

	/**
	 * Component keys are compared by identity. Every entry here has a matching reverse entry in
	 * componentByView.
	 */
	private final Map<FormComponent,ComponentView> viewByComponent = Collections.synchronizedMap( new IdentityHashMap<>() );
	private final Map<ComponentView,FormComponent> componentByView = Collections.synchronizedMap( new HashMap<>() );
	private final Map<FormComponent,LayoutController> managersByContainer = Collections.synchronizedMap( new IdentityHashMap<>() );

	private boolean setComponentNames;

	private final ResizeListener resizeListener = new ResizeListener( this );

	public static final String LOCATION_PROP = "location";
	public static final String SIZE_PROP = "size";

	public static final int MARGIN = 10;


	private final ModelAccessHook extensionHook;

	FormModelAccess(FormDesignerPanel designContext)
	{
		this.designContext = designContext;

		setLayout( new OverlayLayout( this ) );
		setOpaque( true );
		setBackground( ColorScheme.getCanvasBackground() );
		setFocusCycleRoot( true );
		setFocusTraversalPolicy( new FocusPolicy() );

		// May be null; every use checks for it.
		extensionHook = ModelAccessor.getLayoutInfo( designContext );

		// listen to java code generator settings
		JavaCodeGeneratorSettings.addListener( this );

		// listen to scale changes
		ScaleUtils.addChangeListener( resizeListener );
		designContext.addComponentListener( resizeListener );
	}

	@Override
	public void updateUI() 
	{
		super.updateUI();
		// layoutBridge is null until loadModel or rebuild creates it.
		if (this.layoutBridge != null) this.layoutBridge.updateUI();
	}


	void dispose()
	{
		// The listeners registered in the constructor are removed before clearing; the bridge,
		// if one exists, is disposed after its views are destroyed.
		JavaCodeGeneratorSettings.removeListener( this );
		ScaleUtils.removeChangeListener( resizeListener );
		designContext.removeComponentListener( resizeListener );

		clear();

		if( layoutBridge != null ) layoutBridge.dispose();

	}

	void rebuild(DesignContext context)
	{
		designContext.assertEventQueueThread();

		// Views are destroyed by the bridge that created them before it is disposed. A new bridge
		// and edit session then come from the given context.
		clear();

		if (layoutBridge != null) layoutBridge.dispose();
		initBridge( context );
	}

	private void initBridge(DesignContext context)
	{
		layoutBridge = context.createInstance( LayoutBridge.class, this );

		// The edit session is taken from each new bridge because managers created afterwards are
		// given it as their listener.
		designState = layoutBridge.getEditSession();
	}

	void loadModel( final FormModel model )
	{
		designContext.assertEventQueueThread();

		// The bridge is created lazily from the panel's toolkit the first time a model is loaded.
		if (layoutBridge == null) initBridge( designContext.getUIToolkit() );

		clear();

		// make sure that the model has a root container
		if (model.getRoot() == null) model.setRoot(  new FormRoot() );

		// get root container
		final FormRoot root = model.getRoot();

		// check whether component names should be set or not
		setComponentNames = root.getPropertyBoolean( "$setComponentNames", JavaCodeGeneratorSettings.get(designContext.getProject()).isSetComponentNames() );

		// create root view and manager
		initRoot( root );

		// if root container is empty just return
		if( root.getComponentCount() == 0 )
			return;

		// creating AWT components, layout manager and constraints
		final DesignerBridge bridge = designContext.getToolkitSupport();
		try {
			layoutBridge.beginUpdate();

			designContext.getUIToolkit().runOnEventThread(
				() -> {
					// get layout container
					LayoutContainer layoutView = getContainerView( root );
					LayoutController manager = getContainerManager( root );

					for( int i = 0; i < root.getComponentCount(); i++ ) {
						FormComponent c = root.getComponent( i );

						// create view recursive
						try {
							ComponentView view = createView( bridge, c );

							// create component constraints
							FormLayoutConstraints constraints = c.getConstraints();
							if(constraints == null) {
								// A top-level component without constraints gets empty ones. This
								// is done outside undo recording so that loading a form never
								// creates an undo step. It requires the root to have a layout.
								model.runWithoutUndoRecording(
									() -> root.getLayout().setConstraints( c, new FormLayoutConstraints( null ) )
								);
								constraints = c.getConstraints();
							}
							Object viewConstraints = createConstraints( bridge, manager, constraints );

							// set component and constraints
							manager.addChild( layoutView, view, viewConstraints, -1 );

						} catch( Exception ex ) {
							// A failing top-level component is reported and skipped; the others
							// still load. An AssertionError is only printed.
							designContext.logError( null, DesignerStrings.getString(DesignerStrings.uncaughtSetModel), ex );
						} catch( AssertionError err ) {
							err.printStackTrace();
						}
					}

					// resolve references in components
					for( int i = 0; i < root.getComponentCount(); i++ ) {
						FormComponent c = root.getComponent( i );

						try {
							resolveReferences( bridge, c );
						} catch( Exception ex ) {
							designContext.logError( null, DesignerStrings.getString(DesignerStrings.uncaughtSetModel), ex );
						}
					}

					layoutBridge.refreshView( null );
					
					// always do a complete layout for the root
					layoutBridge.layout();

					// notify hook
					if( extensionHook != null )
						extensionHook.modelUpdated( model );
				} );

		} finally {
			// endUpdate runs even if loading throws, balancing the beginUpdate above.
			layoutBridge.endUpdate();
		}
	}

	private void clear()
	{
		designContext.assertEventQueueThread();

		designContext.getUIToolkit().runOnEventThread(
			() -> {
				// notify hook
				if( extensionHook != null )
					extensionHook.clear();

				if( layoutBridge != null ) {
					for( ComponentView v : componentByView.keySet() )
						layoutBridge.destroyView( v );
				}

				for( LayoutController manager : managersByContainer.values() )
					manager.uninitialize();

				if( layoutBridge != null ) {
					try {
						layoutBridge.clear();
					} catch( Exception ex ) {
						designContext.logError( null, DesignerStrings.getString(DesignerStrings.uncaughtRemoveComponents), ex );
					}
				}
			} );

		viewByComponent.clear();
		componentByView.clear();
		managersByContainer.clear();
	}


	// get Swing/AWT objects for FormComponent and ComponentViews


	/** AWT/Swing component object for component */
	Object getComponentTarget( FormComponent component )
	{
		ComponentView view = getView( component );
		if( ServiceLocator.isInstance( view, TargetProvider.class ) )
			return ((TargetProvider)view.getTarget()).getTarget();
		else
			return ServiceLocator.unwrap( view );
	}

	/** AWT/Swing component view for component */
	ComponentView getView( FormComponent component )
	{
		return viewByComponent.get( component );
	}

	/** Layout container view for container */
	LayoutContainer getContainerView( FormContainer container )
	{
		return (LayoutContainer) viewByComponent.get( container );
	}

	/** Layout container view wrapped into bridge container for container */
	LayoutContainer getContainerNode( FormContainer container )
	{
		ComponentView view = getView( container );
		// Null when the container has no view or its view is not a layout container.
		return (view instanceof LayoutContainer) ? layoutBridge.wrapContainer( (LayoutContainer) view ) : null;
	}

	/** Wrap the view by the bridge */
	ComponentView getBridgeView( ComponentView viewOrNode )
	{
		return layoutBridge.wrapView( viewOrNode );
	}

	/** Component model object for view */
	FormComponent findComponent( ComponentView viewOrNode )
	{
		if( viewOrNode == null )
			return null;

		// resolve bridge node into view
		ComponentView view = layoutBridge.resolveView( viewOrNode );

		// lookup model
		FormComponent c = componentByView.get( view );
		if( c != null )
			return c;

		// the popup of a menu (e.g. the empty one of a new menu) belongs to the menu
		if( view.getTarget() instanceof JPopupMenu && ((JPopupMenu) view.getTarget()).getInvoker() instanceof JMenu )
			return findComponent( ComponentWrappers.wrapComponent( ((JPopupMenu) view.getTarget()).getInvoker() ) );

		// if view is not from this model access... search in parents
		viewOrNode = view.getModelInfo();
		if( viewOrNode != null && viewOrNode.getTarget() != this )
			return findComponent( viewOrNode );

		return null;
	}


	// Find components


	FormComponent getFormComponentAt(Point p)
	{
		// get Swing/AWT-Component at point p; the menu popups shown in the popup layer lie above the form
		FormComponent f = null;
		for( Component layer : getComponentsInLayer( POPUP_LAYER ) )
			if( f == null )
				f = findComponent( findViewAt( ComponentWrappers.wrapComponent( layer ), p.x, p.y ) );
		if( f == null )
			f = findComponent( findViewAt( layoutBridge.getRootView(), p.x, p.y ) );

		// if component is a container ask layout manager for component at point p
		if( f instanceof FormContainer ) {
			LayoutController manager = getContainerManager( (FormContainer) f );
			if( manager != null ) {
				FormComponent f2 = manager.getComponentAt( p );
				if( f2 != null )
					f = f2;
			}
		}

		return f;
	}

	private ComponentView findViewAt(ComponentView parent, int x, int y)
	{
		if( !parent.contains( x, y ) )
			return null;

		if( parent instanceof LayoutContainer ) {
			LayoutContainer container = (LayoutContainer) parent;

			int count = container.getComponentCount();
			// A read-only toolkit searches children from first to last; otherwise they are
			// searched from last to first. With count 3, the reverse order is 2, 1, 0. With count
			// 0 the loop does not run.
			boolean forward = (designContext.getUIToolkit().isReadOnly());
			int start = (forward) ? 0 : count - 1;
			int incr = (forward) ? 1 : -1;
			for( int i = start; i >= 0 && i < count; i += incr) {
				ComponentView child = container.getChild( i );
				if( child == null || !layoutBridge.isShowing( child ) )
					continue;

				Point loc = child.getLocation();
				ComponentView c = child instanceof LayoutContainer
					? findViewAt( child, x - loc.x, y - loc.y )
					: child.moveBy( x - loc.x, y - loc.y );

				if( c != null && layoutBridge.isShowing( c ) && layoutBridge.isPickable( c ) )
					return c;
			}
		}

		// Returns the container itself when no showing, pickable child contains the point. Returns
		// null only when the point lies outside the parent. Coordinates are relative to the parent
		// and are shifted by each child's location.
		return parent;
	}

	/** Layout manager for container */
	LayoutController getContainerManager( FormContainer container )
	{
		return managersByContainer.get( container );
	}

	/** container actions (asks the layout managers) */
	ActionGroup getContainerActions( FormComponent[] components, int editMode )
	{
		ActionGroup actions = null;

		// get container actions from layout managers; avoid to use the same layout manager class
		// more than once
		HashSet<Class<? extends LayoutController>> layouts = new HashSet<Class<? extends LayoutController>>();
		for( LayoutController manager : managersByContainer.values() ) {
			if( layouts.contains( manager.getClass() ) )
				continue;
			layouts.add( manager.getClass() );
			ActionGroup group = manager.getContainerActions( components, editMode );
			if( group != null ) {
				if( actions == null )
					actions = new ActionGroup();
				actions.addAction( group );
			}
		}

		return actions;
	}


	// create new ComponentViews


	private ComponentView createView( DesignerBridge toolkitSupport, FormComponent component )
			throws IllegalAccessException, InstantiationException
	{
		designContext.assertUIToolkitThread();

		// create component in the form's look and feel
		boolean switchLaf = UIManager.getLookAndFeel() != designContext.getLookAndFeel();
		if( switchLaf )
			toolkitSupport.onStart();
		Object target;
		try {
			target = toolkitSupport.createComponent( component );
		} finally {
			if( switchLaf )
				toolkitSupport.onStop();
		}

		// ask extension for view if component is supported by extension
		ComponentView view = layoutBridge.createExtensionView( component, target );
		if( view == null ) {
			try {
				view = designContext.getUIToolkit().getComponentInfo( target );
			} catch (ClassCastException e) {
				// The fallback class depends on whether the component is a container.
				Object fallbackTarget = (component instanceof FormContainer) ?
					designContext.getToolkitSupport().getDefaultValueFor( component.getClassName()) :
					designContext.getToolkitSupport().getDefaultValue( component.getClassName());

				view = designContext.getUIToolkit().getComponentInfo(
					fallbackTarget
				);

				designContext.logError(
					component.getName(),
					DesignerStrings.getString(DesignerStrings.notVisualComponent),
					new Object[] { component.getClassName(),
						designContext.getUIToolkit().getBeanClass().getName() },
					null
				);
			}

			if( component.getParent() instanceof FormRoot )
				view.setVisible( true );
		}

		// remember view
		viewByComponent.put( component, view );
		componentByView.put( view, component );

		// set name
		if(setComponentNames) setViewName( view, component, false );

		// if component is a container create layout manager and add components
		if( component instanceof FormContainer ) {
			LayoutContainer viewC = layoutBridge.wrapContainer( (LayoutContainer) view );

			FormContainer container = (FormContainer) component;

			// create menu bar if component is a container
			createMenuBar( toolkitSupport, container, view );

			// create layout manager
			FormLayoutManager form = container.getLayout();
			LayoutController manager = null;
			if( form != null )
				manager = createContainerManager( container, form, viewC );

			int count = container.getComponentCount();
			for( int i = 0; i < count; i++ ) {
				FormComponent c = container.getComponent( i );

				// create component(s) recursive
				ComponentView child = createView( toolkitSupport, c );

				// get component constraints
				Object viewConstraints = null;
				if( form != null )
					viewConstraints = createConstraints( toolkitSupport, manager, form.getConstraints( c ) );

				// wrap the overlay edit container
				if( c == designContext.getOverlayEditContainer() )
					child = layoutBridge.wrapOverlay( child );

				// set component and constraints
				if( manager != null )
					manager.addChild( viewC, child, viewConstraints, -1 );
				else
					viewC.addChild( child, viewConstraints, -1 );
			}

			// paste is called only after all children have been added with their constraints.
			if( manager != null )
				manager.paste();
		}

		return view;
	}

	private void createMenuBar( DesignerBridge toolkitSupport, FormContainer container, ComponentView view )
		throws IllegalAccessException, InstantiationException
	{
		// skip if the bridge does not support menu bars
		if( !layoutBridge.supportsMenuBars() )
			return;

		// get menu bar
		FormContainer menuContainer = container.getMenuBar();
		if( menuContainer == null )
			return;

		// create menu bar (container)
		ComponentView menuView = createView( toolkitSupport, menuContainer );

		// add menu bar to container
		layoutBridge.setMenuBar( view, menuView, container );
	}

	private Object createConstraints( DesignerBridge toolkitSupport, LayoutController manager, FormLayoutConstraints constraints )
			throws IllegalAccessException, InstantiationException
	{
		// Null constraints give null. The manager is tried first, then the toolkit.
		if( constraints == null )
			return null;

		// create layout constraints
		Object viewConstraints = null;
		if( manager != null )
			viewConstraints = manager.createLayoutConstraints( constraints );
		if( viewConstraints == null )
			viewConstraints = toolkitSupport.createComponentFromConstraints( constraints );

		return viewConstraints;
	}

	private void resolveReferences(DesignerBridge toolkitSupport, FormComponent component)
	{
		designContext.assertUIToolkitThread();

		// check whether we have references
		int refCount = component.getReferenceCount();
		if( refCount > 0 ) {
			// get component
			Object target = getComponentTarget( component );

			// find reference properties and set them
			FormModel form = component.getModel();
			for( Map.Entry<String,Object> e : component.properties() ) {
				String key = e.getKey();
				Object o = e.getValue();
				if( !(o instanceof FormReference) )
					continue;

				// get referenced component
				FormComponent ref = form.getFormComponent( ((FormReference) o).getName() );
				if( ref == null )
					continue;

				// get Swing/AWT object for referenced component
				Object refTarget = getComponentTarget( ref );

				// set reference
				toolkitSupport.setBeanProperty( target, key, refTarget, toolkitSupport.getBeanInfo( target.getClass() ),
						component );

				// we can skip other properties if we resolved all references
				if( --refCount <= 0 )
					break;
			}
		}

		// if component is a container resolve components
		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;

			// resolve references for menu bar
			if( container.getMenuBar() != null )
				resolveReferences( toolkitSupport, container.getMenuBar() );

			// resolve references for components in container
			int count = container.getComponentCount();
			for( int i = 0; i < count; i++ )
				resolveReferences( toolkitSupport, container.getComponent( i ) );
		}
	}

	private void applyMessages(DesignerBridge toolkitSupport, FormComponent component )
	{
		// lazy creation of reasonable values
		Object target = null;
		BeanInfoEx beanInfo = null;

		// set component properties (taking message objects properly into account)
		for( Map.Entry<String,Object> e : component.properties() ) {
			String key = e.getKey();
			Object o = e.getValue();
			// Only message and Border values are set again. The target and bean info are fetched
			// at the first such value, so components without any skip the lookup.
			if( o instanceof IFormMessage || o instanceof Border ) {
				if( target == null ) {
					target = getComponentTarget( component );
					beanInfo = toolkitSupport.getBeanInfo( target.getClass() );
				}
				toolkitSupport.setBeanProperty( target, key, o, beanInfo, component );
			}
		}

		// set layout constraints properties (taking message objects properly into account)
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints != null ) {
			LayoutController manager = null;
			ComponentView view = null;
			for( Map.Entry<String,Object> e : constraints.properties() ) {
				String key = e.getKey();
				Object o = e.getValue();
				if( o instanceof FormMessage ) {
					if( manager == null )
						manager = getContainerManager( component.getParent() );
					if( view == null )
						view = getView( component );
					if( manager != null ) {
						String m = designContext.translate( (FormMessage) o );
						try {
							manager.setConstraintProperty( view, key, m );
						} catch( Exception ex ) {
							designContext.logError( component.getName(), DesignerStrings.getString(DesignerStrings.uncaughtSetConstraintsProperty),
								new Object[] { key, m, component.getClassName() }, ex );
						}
					}
				}
			}
		}

		// process children if component is a container
		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;

			// apply messages to menu bar
			if( container.getMenuBar() != null )
				applyMessages( toolkitSupport, container.getMenuBar() );

			// apply messages for components in container
			int count = container.getComponentCount();
			for( int i = 0; i < count; i++ )
				applyMessages( toolkitSupport, container.getComponent( i ) );
		}
	}


	// create/remove LayoutManager


	final void prepareLayouts()
	{
		designContext.assertUIToolkitThread();

		for( LayoutController manager : managersByContainer.values() )
			manager.refresh();
	}

	private LayoutController createContainerManager(FormContainer container, FormLayoutManager form,
			LayoutContainer view)
			throws IllegalAccessException, InstantiationException
	{
		designContext.assertUIToolkitThread();

		// show all components of the old container and uninitialize old manager
		LayoutController oldManager = getContainerManager( container );
		// The old manager shows all components and is uninitialized before the new one replaces it
		// in the map.
		if( oldManager != null ) {
			oldManager.showAllComponents();
			oldManager.uninitialize();
		}

		// create new manager
		LayoutController newManager = LayoutRegistry.getInfo( form.getLayoutClass() );
		newManager.setListener( designState );

		// create layout and set layout properties (if supported by manager and bridge)
		LayoutAdapter layout = newManager.createLayout( view, form );
		if( layout != null ) {
			// The form's layout properties go onto the layout target before the bridge initializes
			// the layout.
			designContext.getToolkitSupport().setObjectProperty( layout.getComponent(), form, false );
			layoutBridge.initLayout( newManager, view, layout );
		}

		// initialize meta data of container
		newManager.layoutContainer( view, container, layout );

		// remember manager of container
		managersByContainer.put( container, newManager );

		return newManager;
	}


	private void initRoot( FormRoot root )
	{
		designContext.assertEventQueueThread();

		// create new root view
		LayoutContainer view = layoutBridge.createRootView();
		viewByComponent.put( root, view );
		componentByView.put( view, root );

		// create manager for root and initialize meta data of root
		LayoutController manager = layoutBridge.createRootManager();
		manager.setListener( designState );
		manager.layoutContainer( view, root, view.getLayout() );

		// remember manager of root
		managersByContainer.put( root, manager );
	}


	// get bounds


	Rectangle getBounds(FormComponent c)
	{
		ComponentView view = getView( c );
		return (view == null) ? null : getViewBounds( view );
	}

	Rectangle getViewBounds(ComponentView view)
	{
		// A view without model info returns its own bounds; otherwise the bounds are converted
		// into root coordinates.
		return (view.getModelInfo() == null)
			? view.getBounds()
			: toParentBounds( view.getModelInfo(), view.getBounds() );
	}

	Point convertToParent( ComponentView modelInfo, int x, int y )
	{
		return ComponentPaths.convertPointBetween( modelInfo, x, y, layoutBridge.getRootView(), true );
	}

	Point convertFromParent( int x, int y, ComponentView modelInfo )
	{
		return ComponentPaths.convertPointBetween( modelInfo, x, y, layoutBridge.getRootView(), false );
	}

	Rectangle toParentBounds( ComponentView view, Rectangle bounds )
	{
		Point p = convertToParent( view, bounds.x, bounds.y );
		return new Rectangle( p.x, p.y, bounds.width, bounds.height );
	}

	Rectangle fromParentBounds( Rectangle bounds, ComponentView view )
	{
		Point p = convertFromParent( bounds.x, bounds.y, view );
		return new Rectangle( p.x, p.y, bounds.width, bounds.height );
	}


	void updateLookAndFeel( LookAndFeel laf, LookAndFeel oldLaf )
	{
		layoutBridge.lookAndFeelChanged( laf, oldLaf );
	}

	void reapplyProperties()
	{
		designContext.getUIToolkit().runOnEventThread(
			() -> {
				FormModel model = designContext.getModel();

				applyMessages( designContext.getToolkitSupport(), model.getRoot() );

				// notify hook
				if( extensionHook != null )
					extensionHook.modelUpdated( model );
			} );
	}

	void refreshParents(FormComponent[] components)
	{
		// A set is needed only with several components, to stop walking ancestors that were
		// already handled. Each walk goes up until a parent is null or has already been visited.
		HashSet<FormContainer> parents = (components.length > 1) ? new HashSet<FormContainer>() : null;
		for( FormComponent c : components )
			refreshParent( c, parents );
	}

	private void refreshParent( FormComponent component, HashSet<FormContainer> parents )
	{
		FormContainer parent = component.getParent();
		if( parent == null || !(parents == null || !parents.contains( parent )) )
			return;

		// get view and manager
		ComponentView view = getView( component );
		LayoutController manager = getContainerManager( parent );

		if( view != null && manager != null )
			manager.showComponent( view );

		// recursive
		if( parents != null )
			parents.add( parent );
		refreshParent( parent, parents );
	}

	/** set scrollpane view position to the components */
	void scrollToComponents(FormComponent[] components)
	{
		// get union rect for components
		Rectangle u = null;
		for( FormComponent c : components ) {
			Rectangle b = getBounds( c );
			if( b != null )
				u = (u == null) ? b : u.union( b );
		}

		// scroll to union rect
		if( u != null ) {
			// grow adds the margin on every side. Union 100x50 at (40,40) with a scaled margin of
			// 10 becomes 120x70 at (30,30).
			u.grow( ScaleUtils.scale( MARGIN ), ScaleUtils.scale( MARGIN ) );
			scrollRectToVisible( u );
		}
	}


	// check drop


	boolean isBusy()
	{
		return layoutBridge.isBusy();
	}


	boolean canDropAt(Point p)
	{
		return layoutBridge.canDropAt( p );
	}


	// register model change events


	void handleChange( ModelChange eh )
	{
		FormContainer container = eh.getContainer();
		if( container == null ) {
			// fall back to the parent of the component
			FormComponent component = eh.getComponent();
			if( component != null )
				container = component.getParent();
		}
		if( container == null )
			return;

		LayoutController manager = getContainerManager( container );
		if( manager != null )
			manager.addEventHandler( eh );
	}


	// notifications from FormModel


	void notifyEvents( ModelChange[] events )
	{
		for( LayoutController manager : managersByContainer.values() )
			manager.setEventHandlers( events );
	}

	void processEvents(final ModelChange[] events)
	{
		if( DebugLog.isEnabled() ) {
			System.out.println( "---- handle events ----" );
			for( ModelChange eh : events )
				System.out.println( eh );
		}

		// make copy of event array, because the filters below overwrite entries
		final ModelChange[] copy = new ModelChange[events.length];
		System.arraycopy( events, 0, copy, 0, events.length );

		removeIgnored( copy );

		// filter out duplicate property changes of the same property
		mergeDuplicates( copy );

		try {
			designContext.getUIToolkit().callOnEventThread(
				() -> {
					// process events
					for( ModelChange eh : copy ) {
						if( eh != null )
							dispatchEvent( eh );
					}

					// resolve references of added components and of components with changed "className"
					for( ModelChange eh : copy ) {
						if( eh != null  && (eh.getType() == ModelChange.COMPONENT_ADDED 
												|| 
										   (eh.getType() == ModelChange.COMPONENT_FIELD_CHANGED && eh.getPropertyName() == "className"))
							)
							resolveAddedReferences( eh.getComponent(), eh.getContainer() );
					}

					layoutBridge.refreshView( null );

					layoutBridge.layout();

					for( LayoutController manager : managersByContainer.values() )
						manager.selectAll();

					// undo recording
					if( events.length > 0 && events[0].isUndoRecording() ) {
						HashSet<Class<? extends LayoutController>> processed = new HashSet<Class<? extends LayoutController>>();
						for( LayoutController manager : managersByContainer.values() ) {
							if( processed.contains( manager.getClass() ) )
								continue;
							processed.add( manager.getClass() );
							manager.duplicate();
						}
					}

					// Lays out a second time so the view reflects anything changed by the
					// selectAll and duplicate calls.
					layoutBridge.layout();

					// notify hook
					if( extensionHook != null )
						extensionHook.eventsProcessed( events );

					return null;
				} );
		} catch( Exception ex ) {
			designContext.logError( null, DesignerStrings.getString(DesignerStrings.uncaughtModelEvents), ex );
		} finally {
			layoutBridge.endUpdate();
		}
	}

	private void dispatchEvent(ModelChange eh)
	{
		switch( eh.getType() ) {
			case ModelChange.LAYOUT_CHANGED:
				changeLayout( eh.getContainer(), eh.getOldLayout(), eh.getNewLayout() );
				break;
			case ModelChange.CONSTRAINTS_CHANGED:
				changeConstraints( eh.getComponent(), eh.getContainer(), eh.getOldConstraints(), eh.getNewConstraints() );
				break;
			case ModelChange.COMPONENT_ADDED:
				addComponent( eh.getComponent(), eh.getContainer(), eh.getComponentIndex(), eh.getConstraints() );
				break;
			case ModelChange.COMPONENT_REMOVED:
				removeComponent( eh.getComponent(), eh.getContainer(), false );
				break;
			case ModelChange.LAYOUT_PROPERTY_CHANGED:
				layoutPropertyChanged( eh.getContainer(), eh.getLayout(), eh.getPropertyName(), eh.getOldValue(), eh.getNewValue() );
				break;
			case ModelChange.CONSTRAINTS_PROPERTY_CHANGED:
				constraintPropertyChanged( eh.getComponent(), eh.getConstraints(), eh.getPropertyName(), eh.getOldValue(), eh.getNewValue() );
				break;
			case ModelChange.COMPONENT_PROPERTY_CHANGED:
				propertyChanged( eh.getComponent(), eh.getPropertyName(), eh.getOldValue(), eh.getNewValue() );
				break;
			case ModelChange.COMPONENT_FIELD_CHANGED:
				componentFieldChanged( eh.getComponent(), eh.getPropertyName(), eh.getOldValue(), eh.getNewValue() );
				break;
		}
	}

	// remove ignored events
	private void removeIgnored( ModelChange[] events )
	{
		for( int i = 0; i < events.length; i++ ) {
			ModelChange eh1 = events[i];
			if( isIgnored( eh1 ) )
				events[i] = null;
		}
	}

	// check if event can be ignored
	private boolean isIgnored( ModelChange eh )
	{
		// ignore adding of components that are no longer in a model
		int type = eh.getType();
		FormComponent component = eh.getComponent();
		if( type == ModelChange.COMPONENT_ADDED && component.getModel() == null )
			return true;

		// ignore other events of non-visual components
		return ((component instanceof FormNonVisual) &&
			type != ModelChange.COMPONENT_ADDED &&
			type != ModelChange.COMPONENT_REMOVED &&
			type != ModelChange.COMPONENT_FIELD_CHANGED &&
			type != ModelChange.COMPONENT_PROPERTY_CHANGED &&
			type != ModelChange.CONSTRAINTS_CHANGED &&
			type != ModelChange.CONSTRAINTS_PROPERTY_CHANGED);
	}

	// check for duplicate property change events and remove them
	private void mergeDuplicates( ModelChange[] events )
	{
		if( events.length <= 1 )
			return;

		for( int i = events.length - 1; i >= 0; i-- ) {
			ModelChange eh1 = events[i];
			if( eh1 == null )
				continue;

			int type1 = eh1.getType();
			if( type1 != 22 && type1 != 23 )
				continue;

			for( int j = i - 1; j >= 0; j-- ) {
				ModelChange eh2 = events[j];
				if( eh2 != null &&
						eh1.getType() == eh2.getType() &&
						eh1.getComponent() == eh2.getComponent() &&
						eh1.getContainer() == eh2.getContainer() &&
						eh1.getLayout() == eh2.getLayout() &&
						eh1.getConstraints() == eh2.getConstraints() &&
						eh1.getPropertyName().equals( eh2.getPropertyName() ) )
				{
					events[j] = null;
				}
			}
		}
	}


	// handle adding, removing, changing component/constraints/layout property/component field


	private void changeLayout(FormContainer container, FormLayoutManager oldForm, FormLayoutManager newForm)
	{
		DesignerBridge toolkitSupport = designContext.getToolkitSupport();

		// get layout container view
		LayoutContainer view = getContainerNode( container );
		try {
			// create new layout manager and set the constraints of the components
			LayoutController manager = createContainerManager( container, newForm, view );
			LayoutAdapter layout = layoutBridge.getContainerLayout( view );

			int count = container.getComponentCount();
			int viewIndex = 0;
			for( int i = 0; i < count; i++ ) {
				// get component constraints and skip if no view exists for component
				FormComponent c = container.getComponent( i );
				FormLayoutConstraints constraints = newForm.getConstraints( c );

				ComponentView child = getView( c );
				if(child != null) {
					child = layoutBridge.wrapView( child );

					// create component constraints
					Object viewConstraints = createConstraints( toolkitSupport, manager, constraints );

					// update constraints if order stays the same
					if( ServiceLocator.isSameHandle( view.getChild( viewIndex ), child ) ) {
						if( manager != null )
							manager.setLayoutValue( child, viewConstraints );
						else
							layout.applyValue( child, viewConstraints );
					}

					// add component again
					else
					{
						if( manager != null ) {
							manager.removeChild( view, child );
							manager.addChild( view, child, viewConstraints, viewIndex );
						} else {
							view.removeChild( child );
							view.addChild( child, viewConstraints, viewIndex );
						}
					}
					viewIndex++;
				}
			}

			// notify layout manager
			if( manager != null )
				manager.paste();

		} catch( Exception ex ) {
			designContext.logError( container.getName(), DesignerStrings.getString(DesignerStrings.uncaughtLayoutManager), ex );
		}

		// The view is refreshed even when creating the manager or the constraints failed.
		layoutBridge.refreshView( view );
	}

	private void changeConstraints(FormComponent component, FormContainer container, FormLayoutConstraints oldConstraints,
			FormLayoutConstraints newConstraints)
	{
		DesignerBridge toolkitSupport = designContext.getToolkitSupport();

		// get view and view constraints
		LayoutContainer view = getContainerNode( container );
		ComponentView child = getView( component );
		child = layoutBridge.wrapView( child );

		LayoutAdapter layout = layoutBridge.getContainerLayout( view );
		try {
			// create new constraints
			LayoutController manager = getContainerManager( container );
			Object viewConstraints = createConstraints( toolkitSupport, manager, newConstraints );

			// set constraints
			if( manager != null )
				manager.setLayoutValue( child, viewConstraints );
			else
				layout.applyValue( child, viewConstraints );

		} catch( Exception ex ) {
			designContext.logError( component.getName(), DesignerStrings.getString(DesignerStrings.uncaughtLayoutConstraints), ex );
		}

		view.revalidateLayout();
		layoutBridge.refreshView( child );
	}

	private void addComponent(FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints)
	{
		DesignerBridge toolkitSupport = designContext.getToolkitSupport();

		// get view
		LayoutContainer view = getContainerNode( container );

		try {
			// get and update component view
			ComponentView child = getView( component );
			layoutBridge.beginUpdate();

			if( child == null )
				child = createView( toolkitSupport, component );

			// add component and constraints
			LayoutController manager = getContainerManager( container );
			Object viewConstraints = createConstraints( toolkitSupport, manager, constraints );
			if( manager != null )
				manager.addChild( view, child, viewConstraints, index );
			else
				view.addChild( child, viewConstraints, index );

		} catch( Exception ex ) {
			designContext.logError( component.getName(), DesignerStrings.getString(DesignerStrings.uncaughtAddComponent), container.getName(), ex );
		}

		layoutBridge.refreshView( view );
	}

	private void resolveAddedReferences( FormComponent component, FormContainer container )
	{
		DesignerBridge toolkitSupport = designContext.getToolkitSupport();

		try {
			// trigger new resolving of references for the added component
			resolveReferences( toolkitSupport, component );
		} catch( Exception ex ) {
			designContext.logError( component.getName(), DesignerStrings.getString(DesignerStrings.uncaughtAddComponent), container.getName(), ex );
		}
	}

	private void removeComponent( FormComponent component, FormContainer container, boolean inTransformation )
	{
		// A removal counts as restorable when it is not part of a className transformation and the
		// component is still in this model under the same container. In that case its view and map
		// entries are kept. Otherwise the whole subtree is unmapped and its view destroyed.
		boolean restorable = !inTransformation && component.getModel() == designContext.getModel() &&
			component.getParent() == container;

		// get view
		ComponentView child = restorable
			? getView( component )
			: unmapViews( component );

		if( child != null ) {
			layoutBridge.beginUpdate();

			// remove component and layout constraints
			LayoutContainer view = getContainerNode( container );
			LayoutController manager = getContainerManager( container );

			// disconnect view from designer
			if( !restorable && !inTransformation )
				layoutBridge.disconnectView( child );

			// remove component
			try {
				if( manager != null )
					manager.removeChild( view, child );
				else
					view.removeChild( child );

				// destroy view if component is definitely deleted
				if( !restorable )
					layoutBridge.destroyView( child );

			} catch( Exception ex ) {
				designContext.logError( component.getName(), DesignerStrings.getString(DesignerStrings.uncaughtRemoveComponent), container.getName(), ex );
			}

			layoutBridge.refreshView( view );
		}
	}

	/** find and remove views recursively */
	private ComponentView unmapViews(FormComponent component)
	{
		// process children recursive if component is a container
		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;

			// get components in menu bar and in container
			if( container.getMenuBar() != null )
				unmapViews( container.getMenuBar() );
			int count = container.getComponentCount();
			for( int i = 0; i < count; i++ )
				unmapViews( container.getComponent( i ) );
		}

		// remove view from map
		ComponentView view = viewByComponent.remove( component );
		componentByView.remove( view );

		// if component is a container remove layout manager
		LayoutController manager = managersByContainer.remove( component );
		if( manager != null )
			manager.uninitialize();

		return view;
	}

	/** Change component field (name, className, menuBar) */
	private void componentFieldChanged( FormComponent component, String propertyName, Object oldValue, Object newValue )
	{
		ComponentView view = getView( component );

		if( propertyName == "name" ) {
			layoutBridge.nameChanged( view, component.getName() );
			if( setComponentNames  )
				setViewName( view, component, false );
		} else if( propertyName == "className" ) {
			// re-create component because className changed
			FormContainer container = component.getParent();
			int index = container.getComponentIndex( component );
			FormLayoutConstraints constraints = component.getConstraints();
			removeComponent( component, container, true );
			addComponent( component, container, index, constraints );
		} else if( propertyName == "menuBar" ) {
			// skip if the bridge does not support menu bars
			if( !layoutBridge.supportsMenuBars() )
				return;

			// The old menu bar subtree is unmapped. If creating the new one fails, setMenuBar
			// receives null.
			if( oldValue instanceof FormContainer )
				unmapViews( (FormComponent) oldValue );

			DesignerBridge toolkitSupport = designContext.getToolkitSupport();
			ComponentView menuBar = null;
			if( newValue instanceof FormContainer ) {
				FormContainer c = (FormContainer) newValue;
				try {
					menuBar = createView( toolkitSupport, c );
				} catch( Exception ex ) {
					designContext.logError( c.getName(), DesignerStrings.getString(DesignerStrings.uncaughtAddComponent), component.getName(), ex );
				}
			}
			layoutBridge.setMenuBar( view, menuBar, component );
		}
	}

	private void propertyChanged( FormComponent component, String propertyName, Object oldValue, Object newValue )
	{
		if( component instanceof FormRoot ) {
			// On the root, only "$setComponentNames" has an effect.
			if( propertyName == "$setComponentNames" )
				changeRoot( (FormRoot) component );
			return;
		}

		// get view and target
		ComponentView view = getView( component );
		if( view == null )
			return;
		Object target = getComponentTarget( component );

		// The bridge may veto the change, and the property is then not set.
		if( !layoutBridge.acceptsPropertyChange( component, target, propertyName, oldValue, newValue ) )
			return;

		DesignerBridge toolkitSupport = designContext.getToolkitSupport();

		// set property
		try {
			// if the value is a reference get component to which the reference points
			if( newValue instanceof FormReference ) {
				// A reference is replaced by the target of the named component, or by null if the
				// name is missing.
				String referencedName = ((FormReference) newValue).getName();
				FormModel form = component.getModel();
				FormComponent refComponent = (form != null) ? form.getFormComponent( referencedName ) : null;
				newValue = (refComponent != null) ? getComponentTarget( refComponent ) : null;
			}

			// convert value and set property
			newValue = layoutBridge.convertPropertyValue( target, propertyName, oldValue, newValue );

			toolkitSupport.setBeanProperty( target, propertyName, newValue, toolkitSupport.getBeanInfo( target.getClass() ),
					component );

			layoutBridge.propertyValueSet( target, propertyName, oldValue, newValue );

			// if the name property changed to null, set the view name again
			if( setComponentNames && newValue == null && StringUtil.safeEquals(
				designContext.getUIToolkit().getNameProperty( target.getClass() ), propertyName ))
				setViewName( view, component, false );

		} catch( Exception ex ) {
			designContext.logError( component.getName(), DesignerStrings.getString(DesignerStrings.uncaughtSetProperty), new Object[] { propertyName, newValue }, ex );
		}

		// revalidate container of component after a change of any property
		view.getModelInfo().revalidateLayout();
		layoutBridge.refreshView( view );
	}

	private void layoutPropertyChanged(FormContainer container, FormLayoutManager form, String propertyName,
			Object oldValue, Object newValue)
	{
		DesignerBridge toolkitSupport = designContext.getToolkitSupport();

		// get view
		LayoutContainer view = getContainerNode( container );

		// change layout property
		try {
			LayoutController manager = getContainerManager( container );

			// search for default value if value is null
			if( newValue == null && manager != null ) {
				PropertyDescriptor[] properties = manager.getLayoutProperties();
				if( properties != null ) {
					for( PropertyDescriptor p : properties ) {
						if( propertyName.equals( p.getName() ) && p instanceof BasePropertyDescriptor ) {
							newValue = ((BasePropertyDescriptor) p).getDefaultValue();
							break;
						}
					}
				}
			}

			// set property to layout (except null)
			if( newValue != null ) {
				LayoutAdapter layout = layoutBridge.getContainerLayout( view );
				if( layout != null )
					toolkitSupport.setBeanProperty( layout.getComponent(), propertyName, newValue, null, container );
			}

			if( manager != null )
				manager.setLayoutProperty( propertyName, newValue );

		} catch( Exception ex ) {
			designContext.logError( container.getName(), DesignerStrings.getString(DesignerStrings.uncaughtSetLayoutProperty),
					new Object[] { propertyName, newValue, form.getLayoutClass().getName() }, ex );
		}

		// revalidate container after a change of any layout property
		view.revalidateLayout();
		layoutBridge.refreshView( view );
	}

	private void constraintPropertyChanged(FormComponent component, FormLayoutConstraints constraints, String propertyName,
			Object oldValue, Object newValue)
	{
		FormContainer container = component.getParent();

		// Constraints that have a constraints class are rebuilt as a whole. Otherwise the single
		// property is passed to the manager. Message values are turned into their text and
		// FormObject.NULL_VALUE into null first.
		if( constraints.getConstraintsClass() != null ) {
			// get and update component view
			changeConstraints( component, container, null, constraints );

		} else {
			// get view
			ComponentView view = getView( component );

			// translate message objects to string
			if( newValue instanceof FormMessage )
				newValue = designContext.translate( (FormMessage) newValue );
			else if( newValue == FormObject.NULL_VALUE )
				newValue = null;

			// set constraint property
			try {
				LayoutController manager = getContainerManager( container );
				if( manager != null )
					manager.setConstraintProperty( view, propertyName, newValue );

			} catch( Exception ex ) {
				designContext.logError( component.getName(), DesignerStrings.getString(DesignerStrings.uncaughtSetConstraintsProperty),
						new Object[] { propertyName, newValue, component.getClassName() }, ex );
			}

			// revalidate container of component after a change of any property
			view.getModelInfo().revalidateLayout();
			layoutBridge.refreshView( view );
		}
	}


	// changes of the "set component names" setting


	@Override
	public void changed( final KeyedEvent event )
	{
		// A null key triggers the refresh as well as the "setComponentNames" key.
		if( event.key == null || event.key == "setComponentNames" ) {
			FormModel model = designContext.getModel();
			if( model != null ) {
				designContext.getUIToolkit().runOnEventThread(
						() -> changeRoot( model.getRoot() ) );
			}
		}
	}

	/** When form property "setComponentNames" changes all components need to be refreshed. */
	private void changeRoot(FormRoot root)
	{
		designContext.assertUIToolkitThread();

		// check whether names should be set again
		setComponentNames = root.getPropertyBoolean( "$setComponentNames", JavaCodeGeneratorSettings.get(designContext.getProject()).isSetComponentNames() );

		// refresh all components
		refreshTree( root, !setComponentNames );
	}

	private void refreshTree(FormComponent component, boolean clear)
	{
		designContext.assertUIToolkitThread();

		// set name
		setViewName( getView( component ), component, clear );

		// refresh tree of container
		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;
			int count = container.getComponentCount();
			for( int i = 0; i < count; i++ )
				refreshTree( container.getComponent( i ), clear );
		}
	}

	/** set name for component */
	private void setViewName( ComponentView view, FormComponent component, boolean clear )
	{
		// The root never gets a name. When the view wraps another target, the name goes on that
		// target's view; if there is none, the name is silently skipped.
		if( view == null || (component instanceof FormRoot) )
			return;

		designContext.assertUIToolkitThread();

		// get view of the target if the view provides one
		if( ServiceLocator.isInstance( view, TargetProvider.class ) ) {
			Object target = ((TargetProvider)view.getTarget()).getTarget();
			try {
				view = designContext.getUIToolkit().getComponentInfo( target );
				if( view == null )
					return;
			} catch( ClassCastException e ) {
				return;
			}
		}

		String nameProperty;
		// An explicit property under the class display name key wins over the generated name.
		// clear sets the name to null instead.
		if( (nameProperty = designContext.getUIToolkit().getNameProperty( view.getTarget().getClass() )) != null && null == component.getProperty(nameProperty) ) {
			view.setName( clear  ? null : component.getName()  );
		}
	}


	/** Finishes all layout operations */
	final void finishLayouts()
	{
		designContext.assertUIToolkitThread();

		// Each manager is reset before the bridge finishes.
		for( LayoutController manager : managersByContainer.values() )
			manager.resetLayout();

		layoutBridge.finishLayouts();
	}
}
