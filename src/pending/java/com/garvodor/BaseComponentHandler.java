package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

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
	private DesignSurface listener;
	private FormContainer model;
	private FormLayoutManager layout;
	private LayoutAdapter adapter;
	private LayoutContainer layoutBridge;
	private boolean shutdown;

	private FormElement resetNode;
	private BeanInfoResolver listener2;
	private ComponentVarNameProvider tool;

	@Override
	public LayoutAdapter createLayout( LayoutContainer model,
		FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		final DesignContext toolkit = this.listener.getSelectionContext().getUIToolkit();
		return toolkit.getLayoutInfo( getLayoutClass().newInstance() );
	}

	@Override
	public Object
	createLayoutConstraints( FormLayoutConstraints con)
	{
		return null;
	}

	@Override
	public boolean isResizable() {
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
		this.layoutBridge = model;
		this.model = cont;
		this.layout = cont.getLayout();
		this.adapter = adapter;
	}

	@Override
	public void uninitialize() {
		this.shutdown = true;
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public boolean isLocked() {
		return this.shutdown;
	}

	@Override
	public String getName3() {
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
	public FormContainer getModel( ) {
		return this.model;
	}

	@Override
	public LayoutContainer getFormModel() {
		return this.layoutBridge;
	}

	@Override
	public boolean isLeftToRight() {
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

	protected FormLayoutManager getLayoutManager() {
		return this.layout;
	}

	protected LayoutAdapter getDelegate() {
		return this.adapter;
	}

	protected void setDelegate( LayoutAdapter adapter ) {
		this.adapter = adapter;
		this.layoutBridge.setLayoutBounds( adapter );
	}

	@Override
	public void setComponentProperty( LayoutContainer model,
		ComponentView view, Object con, int index )
	{
		model.addChild( view, con, index );
	}

	@Override
	public void addComponent( LayoutContainer model, ComponentView view ) {
		model.removeChild( view );
	}

	@Override
	public Object getLayoutValue( ComponentView view ) {
		return null;
	}

	@Override
	public void setLayoutValue( ComponentView view, Object con ) {
		this.adapter.applyValue( view, con );
	}

	@Override
	public void cut() {
	}

	@Override
	public void copy() {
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

	protected Point toLocalPoint( DragEvent2 evt) {
		final LocationProvider point = (LocationProvider) evt;
		return getListener().toLocal( point.getLocation(), this );
	}

	@Override
	public void setProperty2( String id, final Object value ) {
	}

	@Override
	public void setConstraintProperty( ComponentView view, String id, Object value ) {}

	@Override
	public FormComponent getComponentAt( Point pt ) {
		return null;
	}

	@Override
	public void removeComponent( ComponentView view ) {
	}

	@Override
	public LayoutController deriveForContainer( DragEvent2 evt,
		FormComponent view )
	{
		return this;
	}

	@Override
	public DragEvent2 resolveState( DragEvent2 evt ) {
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
		return 1;
	}

	@Override
	public ComponentChangeListener createFeedback( DragEvent2 evt ) {
		return null;
	}

	@Override
	public boolean isComponentSelected( FormComponent view ) {
		return true;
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
	public ComponentPlacement createActionFor( ComponentGroup2 group ) {
		return null;
	}

	@Override
	public FormComponent getParentComponent( FormComponent view ) {
		return view;
	}

	@Override
	public boolean canDropAt( FormComponent target, int x, int y,
		FormComponent[] dragged, boolean copy )
	{
		return false;
	}

	@Override
	public void applyBounds( FormComponent[] views,
		FormLayoutConstraints[] cons, Rectangle[] pos, int refDeltaX )
	{
	}

	@Override
	public boolean canDelete( FormComponent[] views ) {
		return false;
	}

	@Override
	public void deleteComponents( FormComponent[] views ) {
	}

	@Override
	public Figure findDropTarget( Point pt, boolean copy )
	{
		return null;
	}

	@Override
	public boolean canDropTo( Figure cdt, Point pt ) {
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
	public SelectionHandler getSelectionHandler() {
		return null;
	}

	@Override
	public EditDisabledFormItem getClipboard() {
		return null;
	}

	@Override
	public ActionGroup getDragPreview( FormComponent[] component, int dragOffX ) {
		return null;
	}

	@Override
	public ActionGroup getGroupBounds( FormComponent[] component, int dragOffX ) {
		return null;
	}

	@Override
	public ComponentNavigator getUndoManager() {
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
	public PropertyDescriptor[] getComponentProperties() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getContainerProperties() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getCommonProperties( FormComponent[] views ) {
		return getContainerProperties();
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
	public ComponentHandles2[]
	createHandles( FormContainer[] comps)
	{
		return null;
	}

	@Override
	public ComponentHandles2
	getComponentHandles( FormComponent[] bean)
	{
		return null;
	}

	@Override
	public ComponentHandles2[]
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

	@Override
	public boolean
	isLayoutAware()
	{
		return true;
	}

	@Override
	public LayoutCodeGenerator
	createCodeGenerator()
	{
		return this;
	}

	@Override
	public FormElement
	getResetNode()
	{
		return this.resetNode;
	}

	@Override
	public void
	setResetNode( FormElement resetNode)
	{
		this.resetNode = resetNode;
	}

	@Override
	public BeanInfoResolver
	getListener2()
	{
		return this.listener2;
	}

	@Override
	public void
	setListener( BeanInfoResolver listener2)
	{
		this.listener2 = listener2;
	}

	@Override
	public ComponentVarNameProvider
	getTool()
	{
		return this.tool;
	}

	@Override
	public void
	setTool( ComponentVarNameProvider tool)
	{
		this.tool = tool;
	}

	@Override
	public String
	generateCode( FormLayoutManager layout, String member2)
	{
		return null;
	}

	@Override
	public String
	generateImports( FormLayoutManager layout, String member2)
	{
		return null;
	}

	@Override
	public String
	generateFields( FormLayoutManager layout, String member2)
	{
		return null;
	}

	@Override
	public String
	generateCodeFor( FormLayoutManager layout, String member2, boolean f)
	{
		return null;
	}

	@Override
	public String
	getHeaderCode()
	{
		return null;
	}

	@Override
	public String
	quote( String str)
	{
		return null;
	}

	@Override
	public String
	generateConstraints( FormLayoutConstraints con, String member2)
	{
		return null;
	}

	@Override
	public String
	generateConstraintsFor( FormLayoutConstraints con, String member2)
	{
		return null;
	}

	@Override
	public boolean
	isSerializable( FormComponent view)
	{
		return true;
	}

	@Override
	public String
	generateComponent( FormComponent view, String flags)
	{
		return null;
	}

	@Override
	public String
	generateCreation( FormLayoutManager layout, String member2,
		Class<?> supr, FormComponent[] comps, String[] constant3)
	{
		return null;
	}

	@Override
	public String
	generateProperty( FormComponent view, String ind2, String nested9)
	{
		return null;
	}

	@Override
	public String
	generateSetter( FormComponent view, String member2, String nested9)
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
	public LayoutCodeExtension
	getCodeExtension()
	{
		return null;
	}

	@Override
	public boolean
	isHidden()
	{
		return false;
	}

}
