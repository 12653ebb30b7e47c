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
 * Design support for layout managers.
 */
public interface LayoutController
	extends DragListenerFactory
{
	/** Default mode. */
	int MODE_DEFAULT = 0;

	/** Edit mode. */
	int MODE_EDIT = 1;

	/** Preview mode. */
	int MODE_PREVIEW = 2;

	/** Flag bit 30. */
	int FLAG_DRAG = 0x40000000;
	/** Sign bit. */
	int FLAG_SIGN = 0x80000000;

	/** Returns the name of the layout manager that this design support works for. */
	String getLayoutName();

	/** Returns the layout manager class that this design support works for. */
	Class<?> getLayoutClass();

	/** Returns the constraints object class that this design support works for. */
	Class<?> getConstraintsClass();

	/** Creates a layout model for the specified layout container. */
	LayoutAdapter createLayout( LayoutContainer layout, FormLayoutManager layoutManager )
		throws IllegalAccessException, InstantiationException;

	/** Creates a layout constraints object for the specified constraints. */
	Object createLayoutConstraints( FormLayoutConstraints constraints );

	boolean hasChanges();

	/**
	 * Takes the same DesignSurface type that getListener returns.
	 */
	void setListener( DesignSurface listener );

	/** Updates and arranges the child components of the specified layout container. */
	void layoutContainer( LayoutContainer container, FormContainer root, LayoutAdapter layout );

	void uninitialize();

	void showAllComponents();

	boolean isLocked();

	DesignSurface getListener();

	/** Returns the root container component. */
	FormContainer getRootContainer();

	/**
	 * Returns a LayoutContainer, the type passed to createLayout and layoutContainer.
	 */
	LayoutContainer getFormModel();

	/** Returns whether left-to-right or right-to-left layout is used. */
	boolean isLeftToRight();

	boolean isEditable();

	boolean canUndo();

	/** Adds a component to a container. */
	void addChild( LayoutContainer container, ComponentView component, Object constraints, int oldIndex );

	/** Removes a component from a container. */
	void removeChild( LayoutContainer container, ComponentView component );

	/** Retrieves a layout-specific value for a component. */
	Object getLayoutValue( ComponentView component );

	/** Sets a layout-specific value for a component. */
	void setLayoutValue( ComponentView component, Object value );

	void beginUpdate();

	void endUpdate();

	void paste();

	void selectAll();

	void duplicate();

	void refresh();

	/** Sets a property in the layout manager. */
	void setLayoutProperty( String name, Object value );

	/** Sets a property in the constraints object. */
	void setConstraintProperty( ComponentView component, String name, Object value );

	/** Returns the component at the specific coordinate. */
	FormComponent getComponentAt( Point point );

	/** Shows a component, for example by selecting its card or tab. */
	void showComponent( ComponentView component );

	/** Returns the design support for the container that the specified event points to. */
	LayoutController deriveForContainer( DragEventBase e, FormComponent container );

	DragEventBase resolveState( DragEventBase e );

	/** Returns whether snapping is enabled. */
	boolean isSnapEnabled();

	Point getDragOffset();

	float getZoom();

	boolean acceptsComponent( FormComponent component );

	/** Returns whether the layout manager supports the specified component class. */
	boolean supportsComponentClass( Class<?> type );

	/**
	 * Builds a ComponentPlacement from a LayoutLocation; createActionFor builds one from a
	 * ComponentInsertRequest.
	 */
	ComponentPlacement createAction( LayoutLocation request );

	ComponentPlacement createActionFor( ComponentInsertRequest group );

	/** Returns the parent of the specified component. */
	FormComponent getParentComponent( FormComponent component );

	/** Adds the dropped components to the container; returns whether they were taken. */
	boolean addDroppedComponents( FormComponent container, int position, int index, FormComponent[] components, boolean copy );

	/** Applies the bounds of the components. */
	void applyBounds( FormComponent[] components, FormLayoutConstraints[] constraintsList, Rectangle[] boundsList, int firstIndex );

	/** Whether the specified components can be duplicated or not. */
	boolean canDuplicate( FormComponent[] components );

	/** Wraps the specified components in a new container. */
	void wrapComponents( FormComponent[] components );

	Figure findDropTarget( Point point, boolean forDrop );

	/**
	 * Takes a Figure together with a Point, so a target from findDropTarget can be checked at that
	 * point.
	 */
	boolean canDropTo( Figure dropTarget, Point point );

	Figure getDropTarget();

	SelectableComponent getComponentHandle( FormComponent component );

	/**
	 * Takes a SelectableComponent, the type returned by getComponentHandle.
	 */
	boolean isHandleVisible( SelectableComponent handle );

	SelectionHandler getColumnHeaderPanel();

	EditDisabledFormItem getRowHeaderPanel();

	/**
	 * Takes the same components-and-index pair as getContainerActions; both return an ActionGroup.
	 */
	ActionGroup getComponentActions( FormComponent[] components, int index );

	ActionGroup getContainerActions( FormComponent[] components, int index );

	ComponentNavigator getComponentNavigator();

	PopupMenu getPopupMenu();

	/** Returns the options panel. */
	DropHandler createOptionsPanel( FormElement container );

	/**
	 * Adds one ModelChange; setEventHandlers takes a whole array at once.
	 */
	void addEventHandler( ModelChange componentEvent );

	void setEventHandlers( ModelChange[] eventHandlers );

	void mousePressed( MouseEvent e );

	/** Handles key-press events for the specified components. */
	void handleKeyPress( KeyEvent e, FormComponent[] selectedComponents );

	void resetLayout();

	PropertyDescriptor[] getLayoutProperties();

	PropertyDescriptor[] getConstraintsProperties();

	/**
	 * Takes the components to inspect, unlike getLayoutProperties and getConstraintsProperties,
	 * which take none.
	 */
	PropertyDescriptor[] getCommonProperties( FormComponent[] components );

	PropertyDescriptor[] getPropertiesForType( int type );

	boolean isShowingGrid();

	/**
	 * Takes containers and returns an array; getComponentHandles returns a single
	 * PropertyTableNode for several components.
	 */
	PropertyTableNode[] createHandles( FormContainer[] containers );

	PropertyTableNode getComponentHandles( FormComponent[] containers );

	/**
	 * Array-returning counterpart of getComponentHandles for components.
	 */
	PropertyTableNode[] getHandlesFor( FormComponent[] components );

	/**
	 * Serializes the layout manager to a String; serializeConstraints does the same for a
	 * constraints object.
	 */
	String serializeLayout( FormLayoutManager layoutManager );

	String serializeConstraints( FormLayoutConstraints constraints );

	LayoutCodeGenerator createCodeGenerator();

	ComponentMover getComponentMover();
}
