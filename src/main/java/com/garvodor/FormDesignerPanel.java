/*
 * Hosts the form designer view: a scroll pane around a layered pane that puts an overlay above the
 * canvas of component views, with column and row header panels whose content follows the
 * selection. It listens to a FormDesignerModel. When that model's form model changes, it picks the
 * UI toolkit by content type, converts containers, switches class loaders, rebuilds the views and
 * restores the selection, which is kept per source file in preferences. The selection is an
 * ordered list of FormSelectables, and changes to it go through updateSelectionState. That method
 * fires an immediate event and batches the overlay, canvas, header and action updates into one
 * deferred event-queue task. The panel also translates form messages for the current form locale,
 * logs errors to an anonymous logger with a pluggable handler, and dispatches three kinds of
 * listener events.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;
import com.garvodor.runtime.MultiException;
import com.garvodor.runtime.SetPropertyException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.OverlayLayout;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * Several methods defer work with EventQueue.invokeLater. Those tasks read the panel's model and
 * selection when they run, not when they were queued, so a model switch in between changes what
 * they see.
 */
public class FormDesignerPanel extends JPanel {
	/**
	 * setMode passes these values to the overlay and reports them as the int old and new values of
	 * the "mode" property. switchModel sets MODE_SELECT on every model switch.
	 */
	public static final int MODE_SELECT = 0;
	public static final int MODE_MARQUEE = 1;
	public static final int MODE_ADD = 2;

	public static final String  UI_TOOLKIT_PROPERTY             = "uiToolkit";
	public static final String  LOOK_AND_FEEL_PROPERTY          = "lookAndFeel";
	public static final String  MODE_PROPERTY                   = "mode";
	public static final String  DESIGNER_MODEL_PROPERTY         = "designerModel";
	public static final String  MODEL_PROPERTY                  = "model";
	public static final String  SELECTION_PROPERTY              = "selection";
	public static final String  SELECTION0_PROPERTY             = "selection0";
	public static final String  PROJECT_PROPERTY                = "project";
	public static final String  MODIFIED_PROPERTY               = "modified";
	public static final String  FORM_LOCALE_PROPERTY            = "formLocale";
	public static final String  FORM_LOCALES_PROPERTY           = "formLocales";
	public static final String  I18N_MESSAGES_CHANGED_PROPERTY  = "i18nMessagesChanged";
	public static final String  UNDO_STATE_CHANGED_PROPERTY     = "undoStateChanged";
	public static final String  MODEL_CLIENT_PROPERTY_CHANGED_PROPERTY = "modelClientPropertyChanged";
	public static final String  HOVER_COMPONENT_PROPERTY        = "hoverComponent";
	public static final String  OVERLAY_EDIT_CONTAINER_PROPERTY = "overlayEditContainer";

	/**
	 * Shared zero-length arrays returned for empty selections. getSelectedComponents casts the
	 * result of getSelectedOfType to FormComponent[]; this works because both EMPTY_COMPONENTS and
	 * Array.newInstance(FormComponent.class, n) create arrays of exactly that component type.
	 */
	private static final FormSelectable[] EMPTY_SELECTABLES = new FormSelectable[0];
	private static final FormComponent[] EMPTY_COMPONENTS = new FormComponent[0];
	/**
	 * Base of the preference key built by storedPropertyKey. The comma-joined names of the
	 * selected components are kept under it, per source file.
	 */
	private static final String SELECTION_KEY = "selection";

	/**
	 * Cleared on every model switch and filled again by updateModelViews through assignNames.
	 */
	private final ComponentNameGenerator  componentCache = new ComponentNameGenerator();

	private final EventListenerList listenerList = new EventListenerList();

	private ClassLoader formClassLoader;
	private LookAndFeel lookAndFeel;
	private PaletteItem paletteItem;
	private FormDesignerModel designerModel;
	private final FormDesignerModelListener modelListener;
	private boolean disposed;

	/**
	 * Kept in selection order without duplicates, because addSelectable skips items already
	 * present. setSelection compares its argument against this order.
	 */
	private final ArrayList<FormSelectable> selection = new ArrayList<>();
	/**
	 * Set by updateSelectionState and consumed either by the deferred update or by
	 * resetSelectionFlag. This way the overlay selection is refreshed once for each batch of
	 * changes.
	 */
	private boolean overlaySelectionPending;
	/**
	 * Guard handed to StringUtil.invokeLaterOnce together with the deferred selection task.
	 */
	private final BooleanHolder selectionUpdateFlag = new BooleanHolder();

	/**
	 * Container whose layout controller currently supplies the column and row header panels, or
	 * null when there is none. It is compared by identity to decide whether the headers must be
	 * rebuilt.
	 */
	private FormContainer editContainer;
	/**
	 * Set only through setOverlayEditContainer, which accepts null or a container that passes
	 * isOverlayEditable.
	 */
	private FormContainer overlayEditContainer;

	private Logger logger;
	private Handler logHandler;
	/**
	 * Keys already reported as missing. The set is created lazily and reset to null whenever the
	 * form class loader changes, so each key is reported once per class loader.
	 */
	private HashSet<String> missingMessageKeys;

	/**
	 * Starts as ValueUtils.EMPTY_LOCALE, which setMessageWithFallback treats as the fallback
	 * locale.
	 */
	private Locale locale;
	final I18nUndoHandler i18nUndoHandler;

	private final JLayeredPane jLayeredPane;
	final FormModelAccess     canvas;
	final FormCanvas           overlay;
	private final ColumnHeaderView    columnHeader;
	private final LineBorderPanel     rowHeader;
	final NoOpResolver        messageCache;

	private DesignContext  uiToolkit;
	private DesignerBridge         toolkitSupport;

	private FormAction[] toolbarActions;

	private int                      mode = MODE_SELECT;

	public FormDesignerPanel() {
		this( null );
	}

	/**
	 * Builds the view in an order the later steps rely on. The class loader and the designer model
	 * come first. The toolkit support must exist before updateToolbarActions installs its actions.
	 * The canvas and overlay must exist before the header views that share the layered pane.
	 */
	public FormDesignerPanel( FormElement document ) {
		super( new BorderLayout() );

		// With no document given, the context's element lookup with a null argument decides which
		// element the designer works on.
		if ( document == null )
			document = FormGlobals.getContext().findElement( null );

		// Starts as the project's loader. dispose compares it with the project's loader again to
		// decide whether to flush introspection caches.
		formClassLoader = ProjectClassLoaders.getClassLoader( document );
		lookAndFeel = UIManager.getLookAndFeel();

		modelListener = new FormDesignerModelListener( this );

		// The designer model starts without a model or file. Listeners are attached at once, so
		// later setModel calls reach modelListener.
		designerModel = new FormDesignerModel( document, null, null );
		addDocumentListeners( designerModel );

		// The Swing toolkit is the default until switchModel picks another one by the model's
		// content type.
		uiToolkit = ToolkitRegistry.getSwingToolkit();
		toolkitSupport = uiToolkit.createInstance( DesignerBridge.class, this );

		locale = ValueUtils.EMPTY_LOCALE;
		i18nUndoHandler = new I18nUndoHandler( this );

		jLayeredPane = new JLayeredPane();
		canvas = new FormModelAccess( this );
		overlay = new FormCanvas( this );
		// OverlayLayout stacks both children over the same area, so the overlay covers the canvas
		// completely. The overlay is in layer 2, above the canvas in DEFAULT_LAYER (0), so it
		// paints on top of it.
		jLayeredPane.setLayout( new OverlayLayout( jLayeredPane ) );
		jLayeredPane.add( canvas, JLayeredPane.DEFAULT_LAYER );
		jLayeredPane.add( overlay, Integer.valueOf( 2 ) );
		columnHeader = new ColumnHeaderView( this, jLayeredPane );
		rowHeader = new LineBorderPanel( this, jLayeredPane );
		messageCache = ModelAccessor.getInfoOrDefault( this );

		// Overridable hook; the default asks the view host for a scroll pane around the layered
		// pane. The headers are installed as scroll pane header views, so each one scrolls with
		// the form along its own axis.
		JScrollPane scrollPane = createScrollPane( jLayeredPane );
		scrollPane.setCorner( ScrollPaneConstants.UPPER_LEFT_CORNER, new CornerPanel( ScrollPaneConstants.UPPER_LEFT_CORNER ) );
		scrollPane.setCorner( ScrollPaneConstants.UPPER_RIGHT_CORNER, new CornerPanel( ScrollPaneConstants.UPPER_RIGHT_CORNER ) );
		scrollPane.setCorner( ScrollPaneConstants.LOWER_LEFT_CORNER, new CornerPanel( ScrollPaneConstants.LOWER_LEFT_CORNER ) );
		scrollPane.setColumnHeaderView( columnHeader );
		scrollPane.setRowHeaderView( rowHeader );

		// scaled scroll increments
		scrollPane.getHorizontalScrollBar().setUnitIncrement( ScaleUtils.scale( 20 ) );
		scrollPane.getVerticalScrollBar().setUnitIncrement( ScaleUtils.scale( 20 ) );

		add( scrollPane, BorderLayout.CENTER );

		// The south warning label is optional; nothing is added when the factory returns null.
		JComponent jtc = WarningMessages.createWarningLabel();
		if ( jtc != null )
			add( jtc, BorderLayout.SOUTH );

		updateToolbarActions();

		// Runs last, once the panel is fully assembled.
		ModelAccessor.initializeService( this );
	}

	/*
	 * Installs the actions of the UI toolkit support, replacing previously installed ones.
	 */
	private void updateToolbarActions() {
		// Actions are registered in the action map under their ACTION_COMMAND_KEY. Those with an
		// ACCELERATOR_KEY are also bound in the input map that is active while any descendant has
		// focus. Removing the previous set first keeps the keystrokes of a former toolkit from
		// staying bound.
		ActionMap actionMap = getActionMap();
		InputMap inputMap = getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

		// remove old actions
		if ( toolbarActions != null ) {
			for ( FormAction action : toolbarActions ) {
				actionMap.remove( (String) action.getValue( Action.ACTION_COMMAND_KEY ) );

				KeyStroke keyStroke = (KeyStroke) action.getValue( Action.ACCELERATOR_KEY );
				if ( keyStroke != null )
					inputMap.remove( keyStroke );
			}
		}

		// install new action
		toolbarActions = toolkitSupport.getMenuActions();
		for ( FormAction action : toolbarActions ) {
			String actionCommandKey = (String) action.getValue( Action.ACTION_COMMAND_KEY );
			actionMap.put( actionCommandKey, action );

			KeyStroke keyStroke = (KeyStroke) action.getValue( Action.ACCELERATOR_KEY );
			if ( keyStroke != null )
				inputMap.put( keyStroke, actionCommandKey );
		}

		// The new actions start with the enabled state for an empty selection;
		// updateSelectionState sets their real state later.
		updateSelectionActions( EMPTY_SELECTABLES, EMPTY_COMPONENTS );
	}

	protected JScrollPane createScrollPane( JComponent view ) {
		return FormGlobals.getContext().getViewHost().findScrollPane( view );
	}

	/**
	 * Detaches from the designer model, disposes the canvas and marks the panel as disposed, which
	 * makes deferred i18n updates return without doing anything.
	 */
	public void dispose() {
		removeDocumentListeners( designerModel );
		canvas.dispose();

		// Introspection caches are flushed only when the form class loader is not the project's
		// loader returned by ProjectClassLoaders. That is the case, for example, after
		// reloadProjectClassLoader created a fresh loader.
		ClassLoader modelClassLoader = ProjectClassLoaders.findClassLoader( designerModel.getProject(), false ); 
		if ( formClassLoader != modelClassLoader )
			IntrospectorEx.flushCaches( formClassLoader );

		disposed = true;
	}

	boolean isDisposed() {
		return disposed;
	}

	/**
	 * The same modelListener is registered as form, component change and property change listener;
	 * removeDocumentListeners must stay in step with this.
	 */
	private void addDocumentListeners( FormDesignerModel docs ) {
		docs.addFormListener( modelListener );
		docs.addComponentChangeListener( modelListener );
		docs.addPropertyChangeListener( modelListener );
	}

	private void removeDocumentListeners( FormDesignerModel docs ) {
		docs.removeFormListener( modelListener );
		docs.removeComponentChangeListener( modelListener );
		docs.removePropertyChangeListener( modelListener );
	}

	public FormElement getProject() {
		return designerModel.getProject();
	}

	public void setProject( FormElement project ) {
		designerModel.setProject( project );
	}

	final void refreshClassLoaderFromModel() {
		reloadProjectClassLoader();
	}

	public ClassLoader getFormClassLoader() {
		return formClassLoader;
	}

	public LookAndFeel getLookAndFeel() {
		return lookAndFeel;
	}

	/**
	 * The comparison is by identity, so passing the same LookAndFeel instance does nothing.
	 * Without a loaded model, only the field is stored and no property event fires;
	 * updateModelViews applies the look and feel once views are built.
	 */
	public void setLookAndFeel( LookAndFeel lookAndFeel ) {
		if ( this.lookAndFeel == lookAndFeel )
			return;

		LookAndFeel oldLookAndFeel = this.lookAndFeel;
		this.lookAndFeel = lookAndFeel;

		if ( designerModel.getModel() == null )
			return;	// model not loaded yet

		// prepare UI toolkit for exit
		toolkitSupport.onExit();

		// switch look and feel in canvas
		canvas.updateLookAndFeel( lookAndFeel, oldLookAndFeel );

		// notify model listener with an empty change list
		modelListener.valuesChanged( new ModelChange[0] );

		// After the toolkit exit hook and the canvas switch, the model listener's valuesChanged
		// runs with an empty change array, and only then does the look-and-feel event fire.
		firePropertyChange( LOOK_AND_FEEL_PROPERTY, oldLookAndFeel, lookAndFeel );
	}

	public int getMode() {
		return mode;
	}

	/**
	 * The overlay learns the new mode before the event fires, so listeners already see the overlay
	 * in that mode.
	 */
	void setMode( int mode ) {
		if ( this.mode == mode )
			return;

		int oldMode = this.mode;
		this.mode = mode;

		// reflect the change in the overlay
		overlay.applyMode( mode );

		firePropertyChange( MODE_PROPERTY, oldMode, mode );
	}

	PaletteItem getPaletteItem() {
		return paletteItem;
	}

	/**
	 * There is no equality check: every call, even with the same item or null, is passed on to the
	 * overlay.
	 */
	void setPaletteItem( PaletteItem paletteItem ) {
		this.paletteItem = paletteItem;

		// reflect the change in the overlay
		overlay.dispatchToNav( paletteItem );
	}

	public FormDesignerModel getDesignerModel() {
		return designerModel;
	}

	/**
	 * The new designer model must not be null, since its model is read first. The old model is
	 * read before the swap so that switchModel and the event get both values. The old designer
	 * model is detached and disposed before the new one gets the listeners.
	 */
	public void setDesignerModel( FormDesignerModel designerModel ) {
		if ( this.designerModel == designerModel )
			return;

		FormDesignerModel oldDesignerModel = this.designerModel;
		FormModel oldModel = getModel();
		FormModel model = designerModel.getModel();

		removeDocumentListeners( oldDesignerModel );
		oldDesignerModel.dispose();

		this.designerModel = designerModel;

		addDocumentListeners( designerModel );

		switchModel( oldModel, model );

		firePropertyChange( DESIGNER_MODEL_PROPERTY, oldDesignerModel, designerModel );
	}

	/**
	 * Returns the source file backing this designer.
	 *
	 * @return Source file object; null is returned if no source file has been set yet
	 */
	public SourceFile getFile() {
		return designerModel.getFile();
	}

	/**
	 * Sets the source file backing this designer.
	 *
	 * @param file The source file to use
	 */
	public void setFile( SourceFile file ) {
		designerModel.setFile( file );
	}

	public FormModel getModel() {
		return designerModel.getModel();
	}

	public void setModel( FormModel model ) {
		designerModel.setModel( model );
	}

	/**
	 * The new model must not be null, because its content type picks the toolkit. When the toolkit
	 * changes, a new bridge is created, its actions are installed and the canvas is rebuilt before
	 * containers are converted, because the conversion asks the current bridge for bean infos.
	 */
	void switchModel( FormModel oldModel, FormModel model ) {
		DesignContext oldToolkit = uiToolkit;
		DesignContext newToolkit = ServiceLocator.getProviderOrDefault( model.getContentType() );
		if ( newToolkit != uiToolkit ) {
			// switch UI toolkit
			uiToolkit = newToolkit;
			toolkitSupport = uiToolkit.createInstance( DesignerBridge.class, this );

			// (re-)initialize toolbar actions
			updateToolbarActions();

			// notify canvas
			canvas.rebuild( uiToolkit );
		}

		// convert containers and components between UI classes and design classes
		convertContainers( model );

		// get selection
		String selectionStr = getStoredProperty( SELECTION_KEY );

		// clear selection
		if ( getSelectionCount() > 0 )
			clearSelectionIfNotEmpty();
		else
			updateSelectionState();

		// name, messages and bindings cache
		componentCache.clear();
		messageCache.clear();

		// If the model's loader is a DirClassLoader different from the form class loader, it
		// replaces that loader: the old loader's caches and missing-key reports are dropped and
		// the toolkit support is re-entered. Any other loader must be the parent or grandparent of
		// the form class loader. In that case the model adopts the form class loader; otherwise an
		// IllegalStateException ends the switch before the views are updated.
		ClassLoader modelClassLoader = model.getClassLoader();
		if ( modelClassLoader instanceof DirClassLoader ) {
			// switch to the model's class loader and clear IntrospectorEx caches
			if ( modelClassLoader != formClassLoader ) {
				IntrospectorEx.flushCaches( formClassLoader );
				missingMessageKeys = null;

				formClassLoader = modelClassLoader;
				toolkitSupport.onEnter();
			}
		} else {
			// the model's class loader must be a parent of the form class loader
		    if ( modelClassLoader == formClassLoader.getParent() || modelClassLoader == formClassLoader.getParent().getParent() )
			    model.set_ClassLoader( formClassLoader );
		    else
		    	throw new IllegalStateException( "Class loader of model is not a FormClassLoader and not a parent of a FormClassLoader." );
		}

		// update model views
		updateModelViews();

		// Every model switch resets the mode to MODE_SELECT.
		setMode( MODE_SELECT );

		// notify
		if ( uiToolkit != oldToolkit )
			firePropertyChange( UI_TOOLKIT_PROPERTY, oldToolkit, uiToolkit );
		// The toolkit event fires only when the toolkit changed; the model event follows, with the
		// model objects as old and new values.
		firePropertyChange( MODEL_PROPERTY, oldModel, model );

		// restore selection
		if ( selectionStr != null ) {
			// selectionStr was read before the selection was cleared, because clearing runs
			// updateSelectionState, which writes the empty selection under the same key. The
			// restore runs later on the event queue and resolves the names against whatever model
			// is current at that time.
			EventQueue.invokeLater( () -> {
				FormModel innerModel = getModel();
				String[] names = StringUtil.tokenize( selectionStr, "," );
				ArrayList<FormComponent> components = new ArrayList<>( names.length );
				for ( String name : names ) {
					FormComponent component = innerModel.getFormComponent( name );
					// When no component has the name and the name is "(root)", the model root is
					// used. updateSelectionState writes that placeholder for selected components
					// whose name is null.
					if ( component == null && "(root)".equals( name ) )
						component = innerModel.getRoot();
					if ( component != null )
						components.add( component );
				}
				// Names with no matching component are skipped; when none match, the selection
				// stays empty.
				if ( !components.isEmpty() )
					setSelection( components.toArray( new FormComponent[components.size()] ) );
			} );
		}
	}

	/**
	 * Visits every component of the model, and the visitor returns true on every path. A component
	 * whose bean info and design flag are both known is made a container when the flag is true.
	 * When the flag is false, an empty container is handed to ComponentUtils.copyComponent.
	 * Non-empty containers with a false flag are left as they are.
	 */
	private void convertContainers( FormModel model ) {
		model.accept( (FormComponentVisitor) ( component ) -> {
			// ignore root
			if ( component instanceof FormRoot )
				return true;

			// get bean info
			BeanInfoEx beanInfoEx = toolkitSupport.getBeanInfoByName( component.getClassName() );
			if ( beanInfoEx == null )
				return true;

			// get design flag
			Boolean designFlag = BeanInfoUtils.getDesignFlag( beanInfoEx );
			if ( designFlag == null )
				return true;

			if ( designFlag && !(component instanceof FormContainer) ) {
				// needs to be converted to a container
				ComponentUtils.convertToContainer( component, beanInfoEx, uiToolkit );
			} else if ( !designFlag && (component instanceof FormContainer) ) {
				// empty container that is not needed
				FormContainer container = (FormContainer) component;
				if ( container.getComponentCount() == 0 )
					ComponentUtils.copyComponent( component );
			}

			return true;
		} );
	}

	//---- locale ---------------------------------------------------------------------------

	public Locale getFormLocale() {
		return locale;
	}

	public void setFormLocale( Locale formLocale ) {
		if ( locale.equals( formLocale ) )
			return;

		Locale oldFormLocale = locale;
		locale = formLocale;

		firePropertyChange( FORM_LOCALE_PROPERTY, oldFormLocale, formLocale );

		notifyI18nMessagesChanged();
	}

	//---- messages ----

	public FormI18nManager getI18nManager() {
		return designerModel.getI18nManager();
	}

	/**
	 * Looks up the message for the current form locale. If a FormattedException is thrown, its
	 * message is taken as the missing key. The first occurrence per class loader is reported
	 * together with the message's usages, and every occurrence returns the key quoted by
	 * ValueUtils instead of throwing.
	 */
	public String translate( FormMessage msg ) {
		try {
			return getI18nManager().getMessage( msg, locale );
		} catch ( FormattedException ex ) {
			String message = ex.getMessage();

			if ( missingMessageKeys == null )
				missingMessageKeys = new HashSet<>();
			if ( !missingMessageKeys.contains( message ) ) {
				missingMessageKeys.add( message );

				ValueUtils.reportKeyUsages( this, msg );
			}

			return ValueUtils.quoteMissingKey( message );
		}
	}

	public void setMessage( FormMessage msg, String message ) {
		getI18nManager().setMessage( msg, locale, message );
	}

	/**
	 * The fallback goes into the empty locale only when the form locale is not the empty locale
	 * and the empty locale has no message yet, so an existing default text is never overwritten.
	 * For example, editing in German with no default stores the fallback as the default and the
	 * message as German.
	 */
	public void setMessageWithFallback( FormMessage msg, String message, String fallbackMessage ) {
		FormI18nManager i18nManager = getI18nManager();
		if ( fallbackMessage != null && !ValueUtils.EMPTY_LOCALE.equals( locale ) && !i18nManager.containsMessage( msg, ValueUtils.EMPTY_LOCALE ) )
			i18nManager.setMessage( msg, ValueUtils.EMPTY_LOCALE, fallbackMessage );
		i18nManager.setMessage( msg, locale, message );
	}

	/**
	 * Later on the event queue, and skipped if the panel was disposed in the meantime, this
	 * reapplies the canvas properties and revalidates the canvas. The overlay selection is
	 * refreshed after validation, and listeners then get an event with null old and new values.
	 */
	final void notifyI18nMessagesChanged() {
		EventQueue.invokeLater( () -> {
			if ( isDisposed() )
				return;

			canvas.reapplyProperties();
			canvas.validate();

			overlay.updateSelection( getSelectedComponents() );

			firePropertyChange( I18N_MESSAGES_CHANGED_PROPERTY, null, null );
		} );
	}

	/**
	 * Public entry point to the protected JComponent firePropertyChange, for callers outside the
	 * component.
	 */
	public void firePropertyChangeDirect( String propertyName, Object oldValue, Object newValue ) {
		super.firePropertyChange( propertyName, oldValue, newValue );
	}

	public NoOpResolver getMessageCache() {
		return messageCache;
	}

	//---- class loader ---------------------------------------------------------------------

	/**
	 * If the form class loader is a modified {@link DirClassLoader}, then the class loader
	 * of the project is applied again.
	 */
	public void restoreClassLoaderIfNeeded() {
		// Only a DirClassLoader that reports itself as modified is replaced, by the project's
		// current loader through applyClassLoader; other loaders are left untouched.
		FormElement project = designerModel.getProject();
		if ( formClassLoader instanceof DirClassLoader ) {
			DirClassLoader dirClassLoader = (DirClassLoader) formClassLoader;
			if ( dirClassLoader.isModified() )
				applyClassLoader( ProjectClassLoaders.getClassLoader( project ) );
			return;
		}
	}

	/**
	 * When the project still hands out the current form class loader, a new one is created and
	 * registered. Otherwise applyClassLoader would set the same loader again, and
	 * refreshClassLoader would return early without rebuilding anything.
	 */
	void reloadProjectClassLoader() {
		FormElement project = designerModel.getProject();
		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( project );

		// use a new class loader if the project's one is already the form class loader
		if ( classLoader == formClassLoader )
			classLoader = ProjectClassLoaders.createAndRegister( project );

		applyClassLoader( classLoader );
	}

	/**
	 * The busy flag is set for the whole operation and reset in the finally block on every exit,
	 * including the early returns.
	 */
	private void applyClassLoader( ClassLoader newLoader ) {
		FormGlobals.getContext().setBusy( true );
		try {
			FormModel model = designerModel.getModel();

			// check for unresolved values
			if ( ComponentUtils.hasUnresolvedValues( model.getRoot(), model.getClassLoader() ) ) {
				// With unresolved values, the model is cloned with the new loader and installed
				// through the designer model; a null clone falls through to switching the loader
				// in place. A MultiException logs each contained error, shows a warning and leaves
				// both model and loader unchanged.
				try {
					FormModel newModel = ComponentUtils.cloneModel( model, newLoader );
					if ( newModel != null ) {
						// set cloned model in designer document
						designerModel.setModel( newModel );
						return;
					}
				} catch ( MultiException ex ) {
					logMultiException( ex );
					MessageDialog.showWarning( this,
							DesignerStrings.getString( DesignerStrings.refreshFailedTitle ),
							DesignerStrings.getString( DesignerStrings.refreshFailedMessage ) );
					return;
				}
			}

			// apply class loader
			model.set_ClassLoader( newLoader );

			// refresh class loader and views
			refreshClassLoader();

			// Designer model listeners learn of the switch through a "modelClassLoader" event with
			// null values.
			designerModel.firePropertyChange( "modelClassLoader", null, null );
		} finally {
			FormGlobals.getContext().setBusy( false );
		}
	}

	/**
	 * Takes the class loader from the current model in the designer document and refreshes
	 * the model views, if the class loader has changed.
	 * 
	 * @see #restoreClassLoaderIfNeeded()
	 */
	final void refreshClassLoader() {
		// Expects a loaded model. If the form class loader is the same object as the model's
		// loader, there is nothing to do. Otherwise the old loader's caches are flushed and
		// missing-key reports reset before the toolkit support is re-entered with the new loader.
		FormModel model = designerModel.getModel();
		if ( formClassLoader == model.getClassLoader() )
			return; // already up-to-date

		// clear IntrospectorEx caches
		IntrospectorEx.flushCaches( formClassLoader );
		missingMessageKeys = null;

		// switch class loader
		formClassLoader = model.getClassLoader();
		toolkitSupport.onEnter();

		// refresh logger
		if ( logHandler != null ) {
			// The handler's level is set to OFF and then back to the value read first, so it ends
			// at its original level.
			Level level = logHandler.getLevel();
			logHandler.setLevel( Level.OFF );
			logHandler.setLevel( level );
		}

		// update model views
		rebuildAfterModelChange();
	}

	//---- component, bean info and view handling -------------------------------------------

	/**
	 * Rebuilds the model views and updates the selection.
	 */
	private void rebuildAfterModelChange() {
		// clear cached edit container
		editContainer = null;

		// Because editContainer was cleared first, the next deferred update sees a changed
		// container whenever one is found. It then rebuilds the header panels from the new views'
		// layout controllers, even when the same container stays selected.
		updateModelViews();
		validate();

		// update selection
		updateSelectionState();
	}

	/**
	 * Names are assigned first, then the overlay and the canvas receive the model. Every step
	 * works on the designer model's current model.
	 */
	private void updateModelViews() {
		FormModel model = designerModel.getModel();

		componentCache.assignNames( model );

		overlay.onModelChanged( model );

		canvas.loadModel( model );

		// the views were created in the current look and feel: give them the form's one
		canvas.updateLookAndFeel( lookAndFeel, UIManager.getLookAndFeel() );
	}

	public JComponent getCanvas() {
		return canvas;
	}

	FormModelAccess getCanvasInternal() {
		return canvas;
	}

	FormCanvas getOverlayInternal() {
		return overlay;
	}

	public Object getComponentTarget( FormComponent component ) {
		return canvas.getComponentTarget( component );
	}

	public ComponentView getView( FormComponent component ) {
		return canvas.getView( component );
	}

	/**
	 * Returns the {@link FormComponent} for a view.
	 */
	FormComponent findComponent( ComponentView view ) {
		return canvas.findComponent( view );
	}

	public Rectangle getBounds( FormComponent component ) {
		return canvas.getBounds( component );
	}

	public Rectangle getViewBounds( ComponentView componentView ) {
		return canvas.getViewBounds( componentView );
	}

	public LayoutContainer getContainerNode( FormContainer container ) {
		return canvas.getContainerNode( container );
	}

	public LayoutController getLayoutController( FormContainer container ) {
		return canvas.getContainerManager( container );
	}

	/**
	 * Returns the layout controllers of the parents of the given components.
	 */
	public LayoutController [] getControllers( FormComponent [] components ) {
		// Controllers come from each component's parent. The LinkedHashSet drops repeats and keeps
		// first-seen order: three components in two parents yield two controllers. A component
		// whose parent has no controller adds nothing.
		if ( components.length == 0 )
			return new LayoutController[0];

		LinkedHashSet<LayoutController> result = new LinkedHashSet<>( components.length );
		for ( FormComponent component : components ) {
			LayoutController controller = canvas.getContainerManager( component.getParent() );
			if ( controller != null )
				result.add( controller );
		}

		return result.toArray( new LayoutController[result.size()] );
	}

	//---- overlay editing ------------------------------------------------------------------

	public boolean isBusy() {
		return canvas.isBusy();
	}

	public boolean isOverlayEditable( FormContainer container ) {
		// Editable only while the canvas reports itself busy, and only for containers that are
		// neither the root nor a direct child of the root.
		return canvas.isBusy() && !(container instanceof FormRoot) && !(container.getParent() instanceof FormRoot);
	}

	public FormContainer getOverlayEditContainer() {
		return overlayEditContainer;
	}

	/**
	 * Sets the overlay edit container; ignored if the container is not overlay editable.
	 */
	public void setOverlayEditContainer( FormContainer container ) {
		// The identity check comes first, so setting the current container again fires nothing.
		// Null clears the overlay edit container without further checks. A change rebuilds the
		// views and the selection state before the event fires.
		if ( this.overlayEditContainer == container )
			return;
		if ( container != null && !isOverlayEditable( container ) )
			return;

		FormContainer oldContainer = overlayEditContainer;
		overlayEditContainer = container;

		rebuildAfterModelChange();

		firePropertyChange( OVERLAY_EDIT_CONTAINER_PROPERTY, oldContainer, container );
	}

	//---- drop support ---------------------------------------------------------------------

	boolean canDropAt( Point ptInForm ) {
		return canvas.canDropAt( ptInForm );
	}

	public ComponentView getBridgeView( ComponentView view ) {
		return canvas.getBridgeView( view );
	}

	//---------------------------------------------------------------------------------------

	public Object beginLayoutUpdate() {
		// Each controller's beginUpdate runs now. The returned LayoutController array is the only form
		// endLayoutUpdate accepts; any other object fails the cast there.
		LayoutController[] controllers = getControllers( getSelectedComponents() );

		for ( LayoutController controller : controllers ) {
			controller.beginUpdate();
		}

		return controllers;
	}

	/**
	 * Expects the array returned by beginLayoutUpdate. It ends those same controllers in the same
	 * order, even if the selection changed in between.
	 */
	public void endLayoutUpdate( Object updateState ) {
		LayoutController[] controllers = (LayoutController[]) updateState;

		for ( LayoutController controller : controllers ) {
			controller.endUpdate();
		}
	}

	//---- selection ------------------------------------------------------------------------

	public boolean isSelectedItem( FormSelectable component ) {
		return selection.contains( component );
	}

	public int getSelectionCount() {
		return selection.size();
	}

	/**
	 * Counts by Class.isInstance, so instances of subclasses of type count as well.
	 */
	public int countSelectedOfType( Class<? extends FormSelectable> type ) {
		int count = 0;

		for ( FormSelectable selectable : selection ) {
			if ( type.isInstance( selectable ) )
				count++;
		}

		return count;
	}

	/**
	 * Returns the currently selected modeling objects as an array of {@link FormSelectable} primitives.
	 */
	public FormSelectable [] getSelectedSelectables() {
		// Returns a new array each time except when the selection is empty, so callers may modify
		// it without touching the selection.
		int size = selection.size();

		return size > 0 ? selection.toArray( new FormSelectable[size] ) : EMPTY_SELECTABLES;
	}

	/**
	 * Returns the currently selected components as an array of {@link FormComponent}s.
	 */
	public FormComponent [] getSelectedComponents() {
		return (FormComponent[]) getSelectedOfType( FormComponent.class );
	}

	/**
	 * Returns the currently selected components of a specific <tt>type</tt> as an array.
	 */
	public FormSelectable[] getSelectedOfType( Class<? extends FormSelectable> type ) {
		// With no match, an empty array of the right component type is returned, shared for the
		// two common types. Otherwise the array is created with the requested component type so
		// the caller's cast works. When every selected item matches, toArray fills it directly;
		// otherwise matches are copied in selection order, so [component A, a binding group,
		// component B] yields [A, B].
		int count = countSelectedOfType( type );
		if ( count == 0 ) {
			if ( type == FormComponent.class )
				return EMPTY_COMPONENTS;
			else if ( type == FormSelectable.class )
				return EMPTY_SELECTABLES;
			else
				return (FormSelectable[]) Array.newInstance( type, 0 );
		}

		FormSelectable[] result = (FormSelectable[]) Array.newInstance( type, count );
		int size = selection.size();
		if ( result.length == size )
			selection.toArray( result );
		else {
			int i = 0;
			for ( int j = 0; j < size; j++ ) {
				Object component = selection.get( j );
				if ( type.isInstance( component ) )
					result[i++] = (FormSelectable) component;
			}
		}
		return result;
	}

	/**
	 * Null unless exactly one item is selected and that item is a component other than the root.
	 */
	FormComponent getSingleSelectedComponent() {
		if ( selection.size() != 1 )
			return null;

		FormSelectable selectable = selection.get( 0 );
		FormComponent component = (selectable instanceof FormComponent)
			? (FormComponent) selectable
			: null;
		return !(component instanceof FormRoot) ? component : null;
	}

	/**
	 * Selects a single component. Clears the selection first. 
	 */
	void selectSingle( FormSelectable selectable ) {
		// The identity check makes reselecting the only selected item a no-op, with no events.
		if ( selection.size() == 1 && selection.get( 0 ) == selectable )
			return;

		clearSelection();
		addSelectionAndUpdate( selectable );
	}

	/**
	 * Makes sure the selection is set to exactly the specified items.
	 */
	public void setSelection( FormSelectable [] selectables ) {
		// Order matters here: the same items in another order count as a change. Duplicates in the
		// argument are added only once.
		if ( selection.size() == selectables.length ) {
			boolean same = true;
			for ( int i = 0; i < selectables.length; i++ ) {
				if ( selectables[i] != selection.get( i ) ) {
					same = false;
					break;
				}
			}
			if ( same )
				return;
		}

		clearSelection();
		addSelectables( selectables );
	}

	/**
	 * Later selects the specified components and optionally scrolls to them.
	 */
	public void selectComponents( FormComponent [] components, boolean scrollTo ) {
		// Runs on a later event-queue pass; the scrolling happens in the same task, after the
		// selection is set.
		EventQueue.invokeLater( () -> {
			setSelection( components );

			if ( scrollTo )
				scrollToComponents( components );
		} );
	}

	/**
	 * Adds the specified components to the selection later in the event queue.
	 */
	public void selectComponentsLater( FormComponent [] components ) {
		// Adds to the selection without clearing it; items already selected keep their position.
		EventQueue.invokeLater( () -> addSelectables( components ) );
	}

	void addSelectionAndUpdate( FormSelectable component ) {
		addSelectable( component );
		updateSelectionState();
	}

	void addSelectables( FormSelectable[] components ) {
		for ( FormSelectable component : components )
			addSelectable( component );

		updateSelectionState();
	}

	/**
	 * Updates only when the item was actually in the selection.
	 */
	void removeSelectionAndUpdate( FormSelectable component ) {
		if ( removeSelectable( component ) )
			updateSelectionState();
	}

	void removeSelectables( FormSelectable[] components ) {
		boolean changed = false;
		for ( FormSelectable component : components ) {
			if ( removeSelectable( component ) )
				changed = true;
		}

		if ( changed )
			updateSelectionState();
	}

	/*
	 * Resets the pending overlay selection flag and updates the overlay selection now.
	 */
	void resetSelectionFlag() {
		// Once the flag is cleared, a pending deferred update skips its own
		// overlay.updateSelection call.
		overlaySelectionPending = false;

		overlay.updateSelection( getSelectedComponents() );
	}

	void clearSelectionIfNotEmpty() {
		if ( selection.size() == 0 )
			return;

		clearSelection();

		updateSelectionState();
	}

	/**
	 * getSelectedSelectables returns a copy, so removing items during the loop does not disturb
	 * the iteration. A binding group with a null root, and any selectable that is neither a
	 * component nor a binding group, gets a null model and is removed whenever a model is loaded.
	 */
	void handleModelChanges( ModelChange[] changes ) {
		boolean updateSelection = false;

		FormModel model = designerModel.getModel();

		for ( ModelChange change : changes ) {
			// Only COMPONENT_REMOVED changes to components of the current model force a selection update
			// here.
			if ( change.getType() == ModelChange.COMPONENT_REMOVED && change.getComponent().getModel() == model )
				updateSelection = true;
		}

		// remove selected items that are no longer part of the model
		for ( FormSelectable selectable : getSelectedSelectables() ) {
			FormModel componentModel = null;
			if ( selectable instanceof FormComponent )
				componentModel = ((FormComponent) selectable).getModel();
			else if ( selectable instanceof FormBindingGroup ) {
				FormBindingGroup group = (FormBindingGroup) selectable;
				componentModel = group.getRoot() != null ? group.getRoot().getModel() : null;
			}

			if ( componentModel != model ) {
				removeSelectable( selectable );
				updateSelection = true;

				// Removing the edit container clears the header panels directly, without waiting
				// for the deferred comparison.
				if ( selectable == editContainer ) {
					// the edit container was removed
					clearEditHandlers();
				}
			}
		}

		if ( updateSelection )
			updateSelectionState();
	}

	/*
	 * Updates anything that depends on the selection.
	 */
	private void updateSelectionState() {
		// Works in two phases. The "selection0" event, the header clearing and the storing of
		// names happen now. The overlay, canvas, header and action updates run later in one task.
		FormComponent[] selectedComponents = getSelectedComponents();

		// notify
		firePropertyChange( SELECTION0_PROPERTY, null, selectedComponents );

		// clear edit handlers if the edit container changed
		clearEditHandlersIfChanged( selectedComponents );

		// remember selection
		String selectionStr = null;
		if ( !(selectedComponents.length == 0) ) {
			String[] names = new String[selectedComponents.length];
			// Components without a name are written as "(root)", which switchModel maps back to
			// the model root on restore. For example, "button1" plus an unnamed component gives
			// "button1,(root)".
			for ( int i = 0; i < names.length; i++ )
				names[i] = StringUtil.nullToDefault( selectedComponents[i].getName(), "(root)" );
			selectionStr = StringUtil.joinWith( names, "," );
		}
		// An empty selection passes null as the value. Without a source file, storedPropertyKey
		// yields null and nothing is stored.
		putStoredProperty( SELECTION_KEY, selectionStr );

		overlaySelectionPending = true;

		// Queued through invokeLaterOnce with selectionUpdateFlag as its guard. The task reads the
		// selection and components when it runs, not the values computed above.
		StringUtil.invokeLaterOnce( selectionUpdateFlag, () -> {
			// changes made to the model after the selection in the same event reach the view first
			if ( getModel() != null )
				FormModelEventDispatcher.forModel( getModel() ).flushChanges();
			validate();

			FormSelectable[] selectables = getSelectedSelectables();
			FormComponent[] components = getSelectedComponents();

			// Skipped when resetSelectionFlag has already refreshed the overlay selection since
			// this change.
			if ( overlaySelectionPending ) {
				overlaySelectionPending = false;
				overlay.updateSelection( components );
			}

			// update overlay
			overlay.onSelectionChanged( components );

			// refresh canvas
			canvas.refreshParents( components );

			// update edit handlers
			updateEditHandlers( components, false );

			// The toolbar actions' enabled state follows the selection after the headers are
			// updated, and the "selection" event fires last with the selectables array.
			updateSelectionActions( selectables, components );

			// notify
			firePropertyChange( SELECTION_PROPERTY, null, selectables );
		} );
	}

	/**
	 * The contains check keeps the list free of duplicates. removeSelectable removes the first
	 * equal entry and reports whether one existed.
	 */
	private void addSelectable( FormSelectable selectable ) {
		if ( !selection.contains( selectable ) )
			selection.add( selectable );
	}

	private boolean removeSelectable( FormSelectable selectable ) {
		return selection.remove( selectable );
	}

	/*
	 * Clears the selection without updating anything.
	 */
	private void clearSelection() {
		selection.clear();
	}

	/*
	 * Scrolls the canvas to the components.
	 */
	void scrollToComponents( FormComponent[] components ) {
		canvas.scrollToComponents( components );
	}

	public FormComponent getFocusedComponent() {
		return overlay.getHoverComponent();
	}

	public boolean isFocusedOverlay() {
		return overlay.hasPendingInline();
	}

	//---- modified and undo ----------------------------------------------------------------

	public boolean isModified() {
		return designerModel.isModified();
	}

	public void setModified( boolean modified ) {
		designerModel.setModified( modified );
	}

	public boolean canModify() {
		return designerModel.canClose();
	}

	//---- thread handling ------------------------------------------------------------------

	/**
	 * Logs an error if called from non event dispatch thread.
	 */
	public void assertEventQueueThread() {
		// The check runs only while DebugLog is enabled. A fresh Exception supplies the caller's
		// stack trace, and the assert fails only when assertions are enabled in the JVM.
		if ( !DebugLog.isEnabled() )
			return;

		boolean isEventQueue = EventQueue.isDispatchThread();
		if ( !isEventQueue )
			logError( null, "Not in Swing thread", new Exception() );
		assert isEventQueue;
	}

	/**
	 * Logs an error if not called from the UI toolkit thread.
	 */
	public void assertUIToolkitThread() {
		if ( !DebugLog.isEnabled() )
			return;

		// The toolkit decides whether the current thread counts. The single-parameter overload
		// fills {0} with the toolkit name.
		boolean isUIToolkit = uiToolkit.isRunningInIde();
		if ( !isUIToolkit )
			logError( null, "Not in {0} thread", uiToolkit.getName(), new Exception() );
		assert isUIToolkit;
	}

	//---- UI toolkit -----------------------------------------------------------------------

	public DesignContext getUIToolkit() {
		return uiToolkit;
	}

	public DesignerBridge getToolkitSupport() {
		return toolkitSupport;
	}

	//---- bean infos -----------------------------------------------------------------------

	public BeanInfoResolver getBeanInfoResolver() {
		return toolkitSupport;
	}

	//---- error logging --------------------------------------------------------------------

	public void logError( String componentName, String messagePattern, Object param, Throwable thrown ) {
		// Wraps the single parameter into an array for the main overload.
		logError( componentName, messagePattern, new Object[] { param }, thrown );
	}

	public void logError( String componentName, String messagePattern, Throwable thrown ) {
		// The cast selects the array overload, so the record has no parameters.
		logError( componentName, messagePattern, (Object[])null, thrown );
	}

	public void logError( String componentName, String messagePattern, Object [] messageParams, Throwable thrown ) {
		// Only one level of InvocationTargetException is unwrapped, so the log shows the exception
		// thrown by the invoked method.
		if ( thrown instanceof InvocationTargetException && ((InvocationTargetException)thrown).getCause() != null )
			thrown = ((InvocationTargetException)thrown).getCause();

		// messagePattern is stored as it is, with the parameters kept beside it, so formatting is
		// left to whatever formats the record.
		LogRecord record = new LogRecord( Level.SEVERE, messagePattern );
		record.setParameters( messageParams );
		record.setThrown( thrown );
		// The source class is set only when componentName is given. The record's method name is
		// componentName, possibly null.
		if ( componentName != null )
			record.setSourceClassName( "Component:" );
		record.setSourceMethodName( componentName );

		// Goes through getLogger, which creates the logger on first use.
		getLogger().log( record );
	}

	static void logErrorFor( Component comp, String componentName, String messagePattern, Object [] messageParams, Throwable thrown ) {
		// Finds the nearest enclosing panel of the component. Errors from components outside any
		// panel are dropped.
		FormDesignerPanel panel = (FormDesignerPanel) SwingUtilities.getAncestorOfClass( FormDesignerPanel.class, comp );
		if ( panel != null )
			panel.logError( componentName, messagePattern, messageParams, thrown );
	}

	public void logFormattedError( String componentName, String messagePattern, Throwable thrown ) {
		// The given text becomes the single argument of a localized message pattern, and the
		// formatted result is logged as the pattern.
		logError( componentName, DesignerStrings.getFormattedString( DesignerStrings.refreshUncaughtMessage, new Object[] { messagePattern } ), thrown );
	}

	public static void logFormattedErrorFor( Component comp, String componentName, String messagePattern, Throwable thrown ) {
		// Same wrapping as logFormattedError, for callers that hold only a component.
		logErrorFor( comp, componentName,
			DesignerStrings.getFormattedString( DesignerStrings.refreshUncaughtMessage, new Object[] { messagePattern } ),
			null, thrown );
	}

	public void logMultiException( MultiException ex ) {
		// Collapses duplicates. When a SetPropertyException is met, those of its inner exceptions
		// already listed on their own are removed, then the SetPropertyException itself is added.
		// For example, [e1, P(e1,e2)] becomes [P], which logs e1 and e2 once each.
		Exception[] exceptions = ex.getExceptions();

		// exceptions contained in a SetPropertyException are logged only once, via that exception
		ArrayList<Exception> exceptionList = new ArrayList<>();
		for ( Exception exception : exceptions ) {
			if ( exception instanceof SetPropertyException ) {
				SetPropertyException pex = (SetPropertyException) exception;
				Exception[] exsa = pex.getExceptions();
				for ( Exception e : exsa )
					exceptionList.remove( e );
			}
			exceptionList.add( exception );
		}

		// Each inner exception of a SetPropertyException is logged separately, with that
		// exception's component name and message. Other exceptions are logged with their own
		// message and no component name.
		for ( Exception exception : exceptionList ) {
			if ( exception instanceof SetPropertyException ) {
				SetPropertyException pex = (SetPropertyException) exception;

				Exception[] exsa = pex.getExceptions();
				for ( Exception e : exsa )
					logError( pex.getCompName(), pex.getMessage(), e );
			} else
				logError( null, exception.getMessage(), exception );
		}
	}

	//---- loggers --------------------------------------------------------------------------

	public synchronized Logger getLogger() {
		// Lazily creates an anonymous logger that does not pass records to parent handlers, so
		// records reach only the handler set through setLogHandler. If none is set, records reach
		// no handler.
		if ( logger == null ) {
			logger = Logger.getAnonymousLogger();
			logger.setUseParentHandlers( false );
			if ( getLogHandler() != null )
				logger.addHandler( getLogHandler() );
		}
		return logger;
	}

	public Handler getLogHandler() {
		return logHandler;
	}

	public void setLogHandler( Handler logHandler ) {
		// Before the logger exists, only the field is set and getLogger attaches the handler
		// later. After that, the old handler is swapped for the new one on the logger.
		if ( logger != null ) {
			if ( this.logHandler != null )
				logger.removeHandler( this.logHandler );
			if ( logHandler != null )
				logger.addHandler( logHandler );
		}
		this.logHandler = logHandler;
	}

	/**
	 * Does nothing before actions are installed. ComponentActions receive the components,
	 * SelectableActions receive the selectables, and other actions keep their state.
	 */
	private void updateSelectionActions( FormSelectable[] selectables, FormComponent[] components ) {
		if ( toolbarActions == null )
			return;

		for ( FormAction action : toolbarActions ) {
			if ( action instanceof ComponentAction )
				((ComponentAction)action).updateEnabled( components );
			else if ( action instanceof SelectableAction )
				((SelectableAction)action).updateEnabled( selectables );
		}
	}

	private void updateMenuActions( ActionGroup menu, FormComponent[] components ) {
		// Walks nested ActionGroups recursively; only ComponentActions are updated, with the
		// components.
		int count = menu.getActionCount();
		for ( int i = 0; i < count; i++ ) {
			Action action = menu.getAction( i );
			if ( action instanceof ComponentAction )
				((ComponentAction)action).updateEnabled( components );
			else if ( action instanceof ActionGroup )
				updateMenuActions( ((ActionGroup)action), components );
		}
	}

	void showContextMenu( Component invoker, Point point, int mode ) {
		// No menu is shown without a selection. The menu counts as editable only when every
		// selected item is a component; two components plus a binding group give 3 selectables
		// against 2 components, so the menu is not editable.
		FormSelectable[] selectables = getSelectedSelectables();
		if ( selectables.length == 0 )
			return;

		ActionGroup menu = new ActionGroup();

		FormComponent[] components = getSelectedComponents();
		boolean editable = (selectables.length == components.length);

		if ( editable ) {
			// add actions of the parent layout
			FormComponent[] topComponents = ComponentUtils.getDistinctTopComponents( components );
			// Layout actions appear only when the distinct top components share one parent, whose
			// controller supplies them for the given mode. Canvas actions are added for any
			// editable selection.
			if ( ComponentUtils.haveSameParent( topComponents ) ) {
				FormContainer parent = topComponents[0].getParent();
				LayoutController controller = canvas.getContainerManager( parent );
				if ( controller != null ) {
					ActionGroup layoutMenu = controller.getComponentActions( topComponents, mode );
					if ( layoutMenu != null )
						menu.addAction( layoutMenu );
				}
			}

			// add canvas actions
			ActionGroup targetMenu = canvas.getContainerActions( topComponents, mode );
			if ( targetMenu != null )
				menu.addAction( targetMenu );
		}

		// add toolkit actions
		ActionGroup toolkitActions = toolkitSupport.createContextMenuActions( selectables );
		// Toolkit actions are added for every selection, editable or not.
		if ( toolkitActions != null )
			menu.addAction( toolkitActions );

		ActionMap actionMap = getActionMap();
		// An editable selection gets clipboard, duplicate, rename and delete actions from the
		// action map in two groups. "customize" is added only when it is a ComponentAction enabled
		// for these components. A mixed selection offers only delete.
		if ( editable ) {
			menu.addActions( new Action[] {
				actionMap.get( "cut-to-clipboard" ),
				actionMap.get( "copy-to-clipboard" ),
				actionMap.get( "paste-from-clipboard" ),
			} );
			menu.addActions( new Action[] {
				actionMap.get( "duplicate" ),
				actionMap.get( "rename" ),
				actionMap.get( "delete" ),
			} );
			Action action = actionMap.get( "customize" );
			if ( action instanceof ComponentAction ) {
				((ComponentAction)action).updateEnabled( components );
				if ( action.isEnabled() )
					menu.addActionGroup( action );
			}
		} else
			menu.addActions( new Action[] {
				actionMap.get( "delete" ),
			} );

		// update enabled state
		updateMenuActions( menu, components );

		// convert to a popup menu and show it
		FormGlobals.getContext().getViewHost().createPopupMenu( menu ).show( invoker, point.x, point.y );
	}

	/**
	 * Returns an action with a given command, that may be used externally.
	 */
	public Action getAction( String actionCommand ) {
		// Reads the panel's action map, which holds the toolkit actions under their command keys
		// and also consults the map's parent chain.
		return getActionMap().get( actionCommand );
	}

	public Action createActionFor( String actionCommandKey, FormComponent[] components ) {
		return toolkitSupport.createSingleAction( actionCommandKey, components );
	}

	//---- utilities ------------------------------------------------------------------------

	public ComponentCodeGenerator getCodeGenerator() {
		return designerModel.getCodeGenerator();
	}

	/**
	 * Returns the undo manager for this form.
	 */
	public EditUndoManager getUndoManager() {
		return designerModel.getUndoManager();
	}

	//---- names, messages and bindings cache -----------------------------------------------

	ComponentNameGenerator getComponentCache() {
		return componentCache;
	}

	//---- edit handlers --------------------------------------------------------------------

	private FormContainer findContainerForSelection( FormComponent[] components ) {
		FormModel model = designerModel.getModel();
		// Without a selected component, the first direct child container of the root that has edit
		// actions wins, then a depth-first search of the whole tree. With no model or an empty
		// root, the result is null.
		FormComponent firstComp = (components.length > 0) ? components[0] : null;
		if ( firstComp == null && model != null && model.getRoot().getComponentCount() > 0 ) {
			// first top level container that has editing handlers
			FormRoot root = model.getRoot();
			for ( int i = 0; i < root.getComponentCount(); i++ ) {
				FormComponent comp = root.getComponent( i );
				if ( comp instanceof FormContainer ) {
					if ( hasEditActions( (FormContainer) comp ) )
						return (FormContainer) comp;
				}
			}

			// or find first with any component manager that has editing handlers
			return findContainerWithEditActions( root );
		}

		// With a selection, only the first component counts. A container starts the search at
		// itself and any other component at its parent, and the walk climbs until a container has
		// edit actions: a button in a panel in a frame checks the panel, then the frame.
		if ( firstComp != null ) {
			// find parent that has editing handlers
			FormContainer parentContainer = ( firstComp instanceof FormContainer )
				? (FormContainer) firstComp
				: firstComp.getParent();
			while ( parentContainer != null ) {
				if ( hasEditActions( parentContainer ) )
					return parentContainer;
				parentContainer = parentContainer.getParent();
			}
		}
		return null;
	}

	private boolean hasEditActions( FormContainer container ) {
		LayoutController manager = canvas.getContainerManager( container );
		// A container has edit actions if its layout controller offers a column header panel or a
		// row header panel.
		return manager != null && (manager.getColumnHeaderPanel() != null || manager.getRowHeaderPanel() != null);
	}

	/**
	 * Pre-order depth-first search: each container is checked before its children, and an earlier
	 * sibling with its whole subtree comes before later siblings.
	 */
	private FormContainer findContainerWithEditActions( FormContainer container ) {
		int componentCount = container.getComponentCount();
		for ( int i = 0; i < componentCount; i++ ) {
			FormComponent comp = container.getComponent( i );
			if ( comp instanceof FormContainer ) {
				if ( hasEditActions( (FormContainer)comp ) )
					return (FormContainer) comp;

				FormContainer container2 = findContainerWithEditActions( (FormContainer) comp );
				if ( container2 != null )
					return container2;
			}
		}
		return null;
	}

	void updateEditHandlers( FormComponent[] components, boolean always ) {
		// The header panels are replaced only when the found container changed, unless always
		// forces it. Both headers are cleared when there is no container or no controller.
		FormContainer newContainer = findContainerForSelection( components );
		if ( newContainer == editContainer && !always )
			return;

		editContainer = newContainer;

		SelectionHandler columnHeaderPanel = null;
		EditDisabledFormItem rowHeaderPanel = null;
		if ( newContainer != null ) {
			LayoutController manager = canvas.getContainerManager( newContainer );
			if ( manager != null ) {
				columnHeaderPanel = manager.getColumnHeaderPanel();
				rowHeaderPanel = manager.getRowHeaderPanel();
			}
		}

		columnHeader.setSelectionHandler( columnHeaderPanel );
		rowHeader.setContent( rowHeaderPanel );
	}

	private void clearEditHandlersIfChanged( FormComponent[] components ) {
		// Clears the headers at once when the selection leads to another container; the deferred
		// updateEditHandlers installs the new ones.
		FormContainer newContainer = findContainerForSelection( components );
		if ( newContainer == editContainer )
			return;

		clearEditHandlers();
	}

	/**
	 * Also resets editContainer, so the next updateEditHandlers that finds a container sees a
	 * change and installs its panels.
	 */
	private void clearEditHandlers() {
		editContainer = null;
		columnHeader.setSelectionHandler( null );
		rowHeader.setContent( null );
	}

	//---- listener support -----------------------------------------------------------------

	public void addValuesListener( ValuesListener l ) {
		listenerList.add( ValuesListener.class, l );
	}

	public void removeValuesListener( ValuesListener l ) {
		listenerList.remove( ValuesListener.class, l );
	}

	void fireValuesChanged( ModelChange[] changes ) {
		// EventListenerList stores pairs of listener class and listener, so the loop steps by two
		// and compares the class entry by identity. The other fire methods use the same scheme.
		Object[] listeners = listenerList.getListenerList();
		for ( int i = 0; i < listeners.length; i += 2 ) {
			if ( listeners[i] == ValuesListener.class )
				((ValuesListener)listeners[i+1]).valuesChanged( changes );
		}
	}

	public void addElementListener( ModelChangeListener l ) {
		listenerList.add( ModelChangeListener.class, l );
	}

	public void removeElementListener( ModelChangeListener l ) {
		listenerList.remove( ModelChangeListener.class, l );
	}

	void fireElementChanged( ModelChange change ) {
		Object[] listeners = listenerList.getListenerList();
		for ( int i = 0; i < listeners.length; i += 2 ) {
			if ( listeners[i] == ModelChangeListener.class )
				((ModelChangeListener)listeners[i+1]).elementChanged( change );
		}
	}

	void fireElementsChanged( ModelChange[] changes ) {
		Object[] listeners = listenerList.getListenerList();
		for ( int i = 0; i < listeners.length; i += 2 ) {
			if ( listeners[i] == ModelChangeListener.class )
				((ModelChangeListener)listeners[i+1]).elementsChanged( changes );
		}
	}

	public void addFormEventListener( FormEventListener l ) {
		listenerList.add( FormEventListener.class, l );
	}

	public void removeFormEventListener( FormEventListener l ) {
		listenerList.remove( FormEventListener.class, l );
	}

	public void fireFormEvent( ComponentOperation operation ) {
		Object[] listeners = listenerList.getListenerList();
		for ( int i = 0; i < listeners.length; i += 2 ) {
			if ( listeners[i] == FormEventListener.class )
				((FormEventListener)listeners[i+1]).onFormEvent(operation);
		}
	}

	//---- overrides ---------------------------------------------------------

	@Override
	public void requestFocus() {
		// Focus requests on the panel are forwarded to the overlay instead of the panel itself.
		overlay.requestFocus();
	}

	//---- store preferences ------------------------------------------------------------------

	/**
	 * Returns a stored property for the current form.
	 */
	public String getStoredProperty( String key ) {
		// Without a source file there is no key, and null is returned.
		String prefKey = storedPropertyKey( key );
		if ( prefKey == null )
			return null;
		return ColorScheme.getPreferences().get( prefKey, null );
	}

	/**
	 * Stores a property for the current form.
	 */
	public void putStoredProperty( String key, String value ) {
		String prefKey = storedPropertyKey( key );
		if ( prefKey == null )
			return;
		PreferencesUtil.putStringOrRemove( ColorScheme.getPreferences(), prefKey, value, null );
	}

	/**
	 * Generates the preference key: key + hash code of the source file's path;
	 * null if there is no source file.
	 */
	private String storedPropertyKey( String key ) {
		// The key is the given key followed by the decimal hash code of the file path: "selection"
		// with a hash of 12345 gives "selection12345", and a negative hash adds a minus sign.
		SourceFile file = designerModel.getFile();
		if ( file == null )
			return null;
		return key + file.getPath().hashCode();
	}
}
