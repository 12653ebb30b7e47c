/*
 * Supplies the default behavior for a container's layout handler, acting both as the layout
 * controller and as its own code generator, so a concrete layout overrides only what it needs. Its
 * working state comes from two calls: setListener stores the design surface, which supplies the
 * selection context, the toolkit and coordinate conversion, and layoutContainer stores the layout
 * bridge, the form container, that container's layout manager and the layout adapter. The methods
 * that use this state (isLeftToRight, setDelegate, setLayoutValue, addComponent,
 * createWrapperContainer) need layoutContainer to have run first, and createLayout,
 * acceptsComponent, addComponent and toLocalPoint need a listener. Most other members return null,
 * false or true, or do nothing. Drag gestures enter through create, which hands a create or move
 * payload to a tool bound to this handler, and new components reach the container through
 * addComponent.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;

/**
 * Default implementation of a component handler.
 */
public abstract class BaseComponentHandler
	implements LayoutController, LayoutCodeGenerator
{
	/**
	 * Design surface set by setListener; every call that needs the selection context, coordinate
	 * conversion or selecting a component goes through it.
	 */
	private DesignSurface listener;
	/**
	 * The next four fields are set together by layoutContainer and stay null until it runs.
	 */
	private FormContainer model;
	private FormLayoutManager layout;
	private LayoutAdapter adapter;
	private LayoutContainer layoutBridge;
	/**
	 * Set by uninitialize and never cleared in this class, so once shut down the handler reports
	 * itself locked for good.
	 */
	private boolean shutdown;
	/**
	 * Set by beginUpdate and cleared by endUpdate; isUpdating exposes it to subclasses and tools.
	 */
	private boolean updating;

	/**
	 * The next three fields are only stored and handed back by their accessors for code
	 * generation; nothing in this class reads them otherwise.
	 */
	private FormElement formElement;
	private BeanInfoResolver beanInfoResolver;
	private ComponentVarNameProvider varNameProvider;

	@Override
	public LayoutAdapter createLayout( LayoutContainer model,
		FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		// The toolkit comes from the surface's selection context, so setListener must have been
		// called first.
		final DesignContext toolkit = this.listener.getSelectionContext().getUIToolkit();
		// Creates the layout class through its no-argument constructor and asks the toolkit for
		// its info; the model and layout arguments are not used, and a failed instantiation
		// surfaces as the declared exceptions.
		return toolkit.getLayoutInfo( getLayoutClass().newInstance() );
	}

	@Override
	public Object
	createLayoutConstraints( FormLayoutConstraints con)
	{
		// No constraints object by default, whatever constraints are passed.
		return null;
	}

	@Override
	public boolean hasChanges() {
		// Always reports pending changes.
		return true;
	}

	@Override
	public void setListener( DesignSurface listener ) {
		this.listener = listener;
	}

	@Override
	public void layoutContainer( LayoutContainer model, FormContainer cont,
		LayoutAdapter adapter )
	{
		// The layout manager is read from the container itself, not from the adapter argument.
		this.layoutBridge = model;
		this.model = cont;
		this.layout = cont.getLayout();
		this.adapter = adapter;
	}

	@Override
	public void uninitialize() {
		// From here on isLocked returns true.
		this.shutdown = true;
	}

	@Override
	public void showAllComponents() {
	}

	@Override
	public boolean isLocked() {
		return this.shutdown;
	}

	@Override
	public String getLayoutName() {
		return null;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return null;
	}

	@Override
	public DesignSurface getListener() {
		return this.listener;
	}

	@Override
	public FormContainer getRootContainer() {
		return this.model;
	}

	@Override
	public LayoutContainer getFormModel() {
		return this.layoutBridge;
	}

	@Override
	public boolean isLeftToRight() {
		// Forwards to the bridge stored by layoutContainer.
		return this.layoutBridge.isLeftToRight();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean canUndo() {
		return false;
	}

	protected FormLayoutManager getManager() {
		return this.layout;
	}

	protected LayoutAdapter getDelegate() {
		return this.adapter;
	}

	protected void setDelegate( LayoutAdapter adapter ) {
		// Keeps the field and the bridge in step: the new adapter is both remembered and installed
		// as the bridge's layout.
		this.adapter = adapter;
		this.layoutBridge.setLayout( adapter );
	}

	@Override
	public void addChild( LayoutContainer model,
		ComponentView view, Object con, int index )
	{
		// Works on the container passed in, not on the stored bridge.
		model.addChild( view, con, index );
	}

	@Override
	public void removeChild( LayoutContainer model, ComponentView view ) {
		model.removeChild( view );
	}

	@Override
	public Object getLayoutValue( ComponentView view ) {
		return null;
	}

	@Override
	public void setLayoutValue( ComponentView view, Object con ) {
		// Values go to the adapter even though getLayoutValue returns null, so a round trip
		// through this class reads back nothing.
		this.adapter.applyValue( view, con );
	}

	/**
	 * beginUpdate() and endUpdate() bracket a change of the children (drop, wrap).
	 */
	@Override
	public void beginUpdate() {
		// The flag is a plain boolean, not a counter: begin, begin, end leaves it false.
		this.updating = true;
	}

	@Override
	public void endUpdate() {
		this.updating = false;
	}

	public boolean isUpdating() {
		return this.updating;
	}

	@Override
	public void paste() {
	}

	@Override
	public void selectAll() {
	}

	@Override
	public void duplicate() {
	}

	@Override
	public void refresh() {
	}

	protected Point toLocalPoint( DragEventBase evt) {
		// The event must also implement LocationProvider, or the cast throws ClassCastException.
		final LocationProvider point = (LocationProvider) evt;
		// The surface converts the point into this handler's coordinates.
		return getListener().toLocal( point.getLocation(), this );
	}

	@Override
	public void setLayoutProperty( String id, final Object value ) {
	}

	@Override
	public void setConstraintProperty( ComponentView view, String id, Object value ) {}

	@Override
	public FormComponent getComponentAt( Point pt ) {
		return null;
	}

	@Override
	public void showComponent( ComponentView view ) {
	}

	@Override
	public LayoutController deriveForContainer( DragEventBase evt,
		FormComponent view )
	{
		// The same handler serves every nested container by default.
		return this;
	}

	@Override
	public DragEventBase resolveState( DragEventBase evt ) {
		// The drag state passes through unchanged.
		return evt;
	}

	@Override
	public boolean isSnapEnabled() {
		return true;
	}

	@Override
	public Point getDragOffset() {
		return null;
	}

	@Override
	public float getZoom() {
		// A zoom of 1 means no scaling.
		return 1;
	}

	@Override
	public ComponentChangeListener create( DragEventBase evt ) {
		// default tools: creating a new component and moving components
		if( DragEventBase.CREATE.equals( evt.getPayload() ) )
			return new CreateComponentHandler( this );
		if( DragEventBase.MOVE.equals( evt.getPayload() ) )
			return new ValueChangeHandler( this );
		// Any other payload, including null, yields no tool; equals is called on the constants, so
		// a null payload does not throw.
		return null;
	}

	/** Whether the component may be dropped here: windows, non-visual beans and popup menus only into the root. */
	@Override
	public boolean acceptsComponent( FormComponent view ) {
		if( view instanceof FormWindow || view instanceof FormNonVisual )
			return getRootContainer() instanceof FormRoot;
		// Other components are checked by their class, loaded by name through the toolkit support.
		Class<?> cls = getListener().getSelectionContext().getToolkitSupport().loadClass( view.getClassName() );
		// && binds tighter than ||, so an unloadable class (null) is always accepted; otherwise
		// the class must pass both supportsComponentClass and the popup check.
		return cls == null || supportsComponentClass( cls ) && BaseLayoutHandler.isPopupAllowed( this, cls );
	}

	@Override
	public boolean supportsComponentClass( Class<?> cls ) {
		return true;
	}

	@Override
	public ComponentPlacement createAction( LayoutLocation request ) {
		return null;
	}

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest group ) {
		// no place of its own: the components go to their index without constraints
		return new ComponentPlacement( null, group.getIndex(), null, null );
	}

	@Override
	public FormComponent getParentComponent( FormComponent view ) {
		// Each component is treated as its own parent component.
		return view;
	}

	@Override
	public boolean addDroppedComponents( FormComponent container, int position, int index,
		FormComponent[] components, boolean copy )
	{
		// Reports that nothing was added, so dropped components are left to the caller.
		return false;
	}

	@Override
	public void applyBounds( FormComponent[] views,
		FormLayoutConstraints[] cons, Rectangle[] pos, int refDeltaX )
	{
	}

	@Override
	public boolean canDuplicate( FormComponent[] views ) {
		// Duplication is refused for every selection.
		return false;
	}

	/**
	 * Adds the component at the placement's index with the placement's constraints.
	 */
	public FormComponent addComponent( FormComponent comp, ComponentPlacement placement ) {
		// a new component (e.g. from the palette) gets a name that the form does not use yet
		if( comp.getName() == null )
			comp.setName( getListener().getSelectionContext().getComponentCache().generateName( comp.getClassName() ) );
		// a scrollable component (e.g. a table) goes into a new scroll pane if the user wants it so
		FormComponent added = ComponentUtils.wrapInLayoutContainer( comp, this.model, getListener().getSelectionContext() );
		// The inserted object is the result of wrapping, which may be a new scroll pane holding
		// comp rather than comp itself; naming happened first, so comp already has its name.
		addComponentAt( added, placement.getConstraints(), placement.getIndex() );
		// its texts go into the bundle if the form externalizes new texts automatically
		FormDesignerPanel designer = getListener().getSelectionContext();
		// Externalization and selection below use comp, not the wrapper that was inserted.
		designer.getI18nManager().externalizeComponent( comp, designer.getFormLocale(), designer.getToolkitSupport(), designer.getProject() );
		// and it becomes the selection, as pasted or duplicated components do
		getListener().selectComponent( comp );
		// Callers get what was actually inserted into the container.
		return added;
	}

	protected void addComponentAt( FormComponent comp, FormLayoutConstraints con, int index ) {
		// Inserts into the container stored by layoutContainer at the given index with the given
		// constraints.
		this.model.add( comp, con, index );
	}

	/**
	 * Called after dropped components were added; newComps[i] was made from sources[i].
	 * Nothing to do here; layouts that keep state per component override it.
	 */
	protected void applyAddedComponents( FormComponent[] newComps, FormComponent[] sources ) {
	}

	/**
	 * Creates the panel that wraps components; it gets the layout manager class of this container.
	 */
	protected FormContainer createWrapperContainer() {
		// The new manager is built from this container's layout class, so layoutContainer must
		// have run.
		return new FormContainer( "javax.swing.JPanel", new FormLayoutManager( this.layout.getLayoutClass() ) ); //NON-NLS
	}

	@Override
	public void wrapComponents( FormComponent[] views ) {
	}

	@Override
	public Figure findDropTarget( Point pt, boolean copy )
	{
		return null;
	}

	@Override
	public boolean canDropTo( Figure cdt, Point pt ) {
		// Every target accepts a drop.
		return true;
	}

	@Override
	public Figure getDropTarget() {
		return null;
	}

	@Override
	public SelectableComponent getComponentHandle( FormComponent view )
	{
		return null;
	}

	@Override
	public boolean isHandleVisible( SelectableComponent handle ) {
		return false;
	}

	@Override
	public SelectionHandler getColumnHeaderPanel() {
		return null;
	}

	@Override
	public EditDisabledFormItem getRowHeaderPanel() {
		return null;
	}

	@Override
	public ActionGroup getComponentActions( FormComponent[] component, int dragOffX ) {
		return null;
	}

	@Override
	public ActionGroup getContainerActions( FormComponent[] component, int dragOffX ) {
		return null;
	}

	@Override
	public ComponentNavigator getComponentNavigator() {
		return null;
	}

	@Override
	public PopupMenu getPopupMenu() {
		return null;
	}

	@Override
	public DropHandler createOptionsPanel( FormElement node ) {
		return null;
	}

	@Override
	public void addEventHandler( ModelChange ev ) {
	}

	@Override
	public void setEventHandlers( ModelChange[] handlers ) {
	}

	@Override
	public void mousePressed( MouseEvent evt ) {
	}

	@Override
	public void handleKeyPress( final KeyEvent evt, FormComponent[] views )
	{
	}

	@Override
	public void resetLayout() {
	}

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getCommonProperties( FormComponent[] views ) {
		// Falls back to the constraints properties, so a subclass overriding
		// getConstraintsProperties changes both results.
		return getConstraintsProperties();
	}

	@Override
	public PropertyDescriptor[] getPropertiesForType( int componentType ) {
		return null;
	}

	@Override
	public boolean isShowingGrid() {
		return false;
	}

	@Override
	public PropertyTableNode[]
	createHandles( FormContainer[] comps)
	{
		return null;
	}

	@Override
	public PropertyTableNode
	getComponentHandles( FormComponent[] bean)
	{
		return null;
	}

	@Override
	public PropertyTableNode[]
	getHandlesFor( FormComponent[] view)
	{
		return null;
	}

	@Override
	public String
	serializeLayout( FormLayoutManager layout)
	{
		return null;
	}

	@Override
	public String
	serializeConstraints( FormLayoutConstraints con)
	{
		return null;
	}

	/**
	 * This result also decides whether getComponentMover returns a mover.
	 */
	@Override
	public boolean
	isCreateLayoutManager()
	{
		// containers that place their children themselves (scroll pane, split pane, ...) have no layout class
		return getLayoutClass() != null;
	}

	@Override
	public LayoutCodeGenerator
	createCodeGenerator()
	{
		// The handler is its own generator, so the code methods of this class are the ones used.
		return this;
	}

	/**
	 * Without a layout class no mover is offered and the method returns null.
	 */
	@Override
	public ComponentMover
	getComponentMover()
	{
		// the children of a layout manager are reordered by their index
		return isCreateLayoutManager() ? new FlowReorderHandler( this ) : null;
	}

	@Override
	public FormElement
	getFormElement()
	{
		return this.formElement;
	}

	@Override
	public void
	setFormElement( FormElement formElement)
	{
		this.formElement = formElement;
	}

	@Override
	public BeanInfoResolver
	getBeanInfoResolver()
	{
		return this.beanInfoResolver;
	}

	@Override
	public void
	setBeanInfoResolver( BeanInfoResolver beanInfoResolver)
	{
		this.beanInfoResolver = beanInfoResolver;
	}

	@Override
	public ComponentVarNameProvider
	getVarNameProvider()
	{
		return this.varNameProvider;
	}

	@Override
	public void
	setVarNameProvider( ComponentVarNameProvider varNameProvider)
	{
		this.varNameProvider = varNameProvider;
	}

	/**
	 * The code-generation methods from here down return null by default; a subclass that emits
	 * code overrides the ones it needs.
	 */
	@Override
	public String
	getLayoutManagerCode( FormLayoutManager layout, String member2)
	{
		return null;
	}

	@Override
	public String
	getConstructorArgs( FormLayoutManager layout, String member2)
	{
		return null;
	}

	@Override
	public String
	getLayoutCode( FormLayoutManager layout, String member2)
	{
		return null;
	}

	@Override
	public String
	getContainerLayoutCode( FormLayoutManager layout, String member2, boolean f)
	{
		return null;
	}

	@Override
	public String
	getLayoutVariableName()
	{
		return null;
	}

	@Override
	public String
	getVariableCode( String str)
	{
		return null;
	}

	@Override
	public String
	getConstraintsVariables( FormLayoutConstraints con, String member2)
	{
		return null;
	}

	@Override
	public String
	getConstraintsCode( FormLayoutConstraints con, String member2)
	{
		return null;
	}

	@Override
	public boolean
	isSupported( FormComponent view)
	{
		// Every component is accepted for code generation.
		return true;
	}

	@Override
	public String
	getAddCode( FormComponent view, String flags)
	{
		return null;
	}

	@Override
	public String
	getDeferredAddCode( FormLayoutManager layout, String member2,
		Class<?> supr, FormComponent[] comps, String[] constant3)
	{
		return null;
	}

	@Override
	public String
	getChildCode( FormComponent view, String ind2, String nested9)
	{
		return null;
	}

	@Override
	public String
	getChildI18nCode( FormComponent view, String member2, String nested9)
	{
		return null;
	}

	@Override
	public String[]
	getImports( FormLayoutManager layout)
	{
		return null;
	}

	@Override
	public boolean
	isDeferredAdd()
	{
		// Children are added right away by default rather than deferred.
		return false;
	}

}
