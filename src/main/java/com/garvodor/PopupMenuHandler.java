package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Handles a JMenu whose items live in its popup menu. Item work goes to menuLayout, which exists
 * only between layoutContainer and uninitialize.
 */
public class PopupMenuHandler
	extends BaseLayoutHandler
{

private MenuLayoutSupport menuLayout;
private Point popupLocation;
private boolean popupShown;

private ComponentNavigator navigator;

private Container resizeTarget;
private ComponentResizeListener resizeListener;

@Override
public LayoutAdapter createLayout( final LayoutContainer lc, final FormLayoutManager manager ) {

	return null;
}

@Override
public void layoutContainer( final LayoutContainer lc, final FormContainer fc,
	final LayoutAdapter l )
{

	super.layoutContainer(lc, fc, l);

	Container menu = ComponentWrappers.unwrapContainer(lc);

	// use menu layout support to handle the menu items
	menuLayout = new MenuLayoutSupport();
	menuLayout.setListener(getListener());
	// Items are laid out in the menu's JPopupMenu, not in the JMenu itself.
	menuLayout.layoutContainer((LayoutContainer) ComponentWrappers.wrapComponent(((JMenu) menu).getPopupMenu()), getRootContainer(), null);

	resizeTarget = menu;
	resizeListener = new ComponentResizeListener(this);
	menu.addComponentListener(resizeListener);

	// register with popup visibility manager
	PopupVisibilityManager.forComponent(getListener()).register(this);
}

@Override
public void uninitialize() {

	// After this the methods that use menuLayout throw until layoutContainer runs again.
	PopupVisibilityManager.forComponent(getListener()).unregister(this);

	resizeTarget.removeComponentListener(resizeListener);
	resizeTarget = null;
	resizeListener = null;

	menuLayout.uninitialize();
	menuLayout = null;

	super.uninitialize();
}

@Override
public Class<?> getLayoutClass() {

	return null;
}

@Override
public void addChild( final LayoutContainer lc, final ComponentView cv, final Object newConstaints,
	final int newIndex )
{

	// The target must be a JMenu; the component is removed from its popup, not from the menu.
	JMenu menu = (JMenu) lc.getTarget();
	JPopupMenu popup = menu.getPopupMenu();
	menuLayout.addChild(((LayoutContainer) ComponentWrappers.wrapComponent(popup)), cv, newConstaints, newIndex);
}

@Override
public void removeChild( final LayoutContainer lc, final ComponentView cv ) {

	JMenu menu = (JMenu) lc.getTarget();
	JPopupMenu popup = menu.getPopupMenu();
	menuLayout.removeChild(((LayoutContainer) ComponentWrappers.wrapComponent(popup)), cv);
}

@Override
public ComponentPlacement createActionFor( final ComponentInsertRequest group ) {

	// The popup is shown before menuLayout is asked for the location.
	PopupVisibilityManager.forComponent(getListener()).show(this);

	// ask menu layout for component location
	ComponentPlacement location = menuLayout.createActionFor(group);

	Rectangle boundsOnScreen = location.getBounds();
	// Bounds are mapped from menuLayout to screen and then relative to this handler; null bounds
	// leave the location as returned.
	if( boundsOnScreen != null ) {
		// convert bounds relative to this popup menu origin
		boundsOnScreen = getListener().toBoundsOf(
			getListener().getBoundsOf(menuLayout, boundsOnScreen), this);

		// return location with converted bounds
		location = new ComponentPlacement(
			location.getConstraints(), location.getIndex(), boundsOnScreen, location.getLabel());
	}

	return location;
}

@Override
public boolean addDroppedComponents( final FormComponent container, final int position, final int index,
	final FormComponent[] components, final boolean copy )
{

	// the menu layout adds the components
	return menuLayout.addDroppedComponents(container, position, index, components, copy);
}

@Override
public boolean canDuplicate( final FormComponent[] comps ) {

	// the menu's items are duplicated as the menu layout allows
	return menuLayout.canDuplicate(comps);
}

@Override
public LayoutController deriveForContainer( final DragEventBase ev, final FormComponent target ) {

	Object actionName = ev.getPayload();
	// Commands other than create and move keep this handler.
	if( !"create".equals(actionName) && !"move".equals(actionName) )
		return this;

	// show popup menu
	PopupVisibilityManager.forComponent(getListener()).show(this);

	// component already in this menu
	if( target.getParent() == getRootContainer() )
		return menuLayout;

	// check whether location is inside the popup menu
	Point p;
	// Any event that is not a DragEvent must be a CreateRequest, or the cast fails.
	if( ev instanceof DragEvent )
		p = ((DragEvent) ev).getLocation();
	else
		p = ((CreateRequest) ev).getLocation();
	JPopupMenu popup = ((JMenu) getContainer()).getPopupMenu();
	// popupLocation is only assigned in showPopup, so the point is tested against the popup as
	// last placed there; updatePopupLocation does not change it.
	return popup.contains(p.x - popupLocation.x, p.y - popupLocation.y)
		? menuLayout : null;
}

final void showPopup() {

	JMenu menu = (JMenu) getContainer();

	menu.setArmed(true);
	menu.setSelected(true);

	int x, y;
	// Submenus open beside the menu: to its right left-to-right, or left of it by the popup's
	// width right-to-left. Top-level menus open below.
	if( menu.getParent() instanceof JPopupMenu ) {
		// submenu: popup beside the menu
		x = menu.getComponentOrientation().isLeftToRight() ? menu.getWidth() : -menu.getPopupMenu().getWidth();
		y = 0;
	} else {
		// otherwise popup below the menu
		x = 0;
		y = menu.getHeight();
	}

	popupLocation = getListener().getLocationAt(
		this, x, y);

	// popupShown keeps a visible popup from being shown twice; hidePopup clears it.
	if( popupShown ) {
		// only change location if popup is already visible
		getPopupLayout().movePopup(
			menu.getPopupMenu(), popupLocation.x, popupLocation.y);
	} else {
		// show popup menu
		popupShown = true;
		getPopupLayout().showPopup(
			menu.getPopupMenu(), popupLocation.x, popupLocation.y);
	}
}

final void hidePopup() {

	popupShown = false;

	JMenu menu = (JMenu) getContainer();

	menu.setArmed(false);
	menu.setSelected(false);

	getPopupLayout().hidePopup(menu.getPopupMenu());
}

final void updatePopupLocation() {

	JMenu menu = (JMenu) getContainer();

	Point newLocation = computePopupLocation(menu);

	getPopupLayout().updatePopupPosition(
		menu.getPopupMenu(), newLocation.x, newLocation.y);
}

/**
 * Same placement rule as showPopup, but popupLocation is not stored.
 */
private Point computePopupLocation( JMenu menu ) {

	int x, y;
	if( menu.getParent() instanceof JPopupMenu ) {
		// submenu: popup beside the menu
		x = menu.getComponentOrientation().isLeftToRight() ? menu.getWidth() : -menu.getPopupMenu().getWidth();
		y = 0;
	} else {
		// otherwise popup below the menu
		x = 0;
		y = menu.getHeight();
	}

	return getListener().getLocationAt(this, x, y);
}

private PopupLayer getPopupLayout() {

	// The listener must implement PopupLayerProvider, or the cast fails.
	return ((PopupLayerProvider)getListener()).getPopupLayer();
}

/**
 * Tells whether the generated code creates a layout manager for this container.
 */
@Override
public boolean isCreateLayoutManager() {

	return false;
}

/**
 * Tells whether this container accepts the given component.
 * Popup menu separators are not accepted.
 */
@Override
public boolean isSupported( final FormComponent comp ) {

	// Separators are matched by their class name string.
	if( comp.getClassName().equals("javax.swing.JPopupMenu$Separator") )
		return false;

	return true;
}

/**
 * Returns the custom code for the "add" line for the specified component. If
 * <code>null</code> is returned, the standard "add" code will be generated.
 */
@Override
public String getAddCode( final FormComponent comp, final String constraints ) {

	// Separators generate addSeparator() instead of a regular add call.
	if( comp.getClassName().equals("javax.swing.JPopupMenu$Separator") )
		return "addSeparator()";
	else
		return null;
}

/**
 * Gets the component moving model of the menu layout.
 */
@Override
public ComponentMover getComponentMover() {

	return menuLayout.getComponentMover();
}

@Override
public ComponentNavigator getComponentNavigator() {

	// Created on the first call and reused afterwards.
	if( navigator == null )
		navigator = new FormComponentNavigator();
	return navigator;
}

}
