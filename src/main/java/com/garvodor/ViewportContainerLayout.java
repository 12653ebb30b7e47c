/*
 * Layout handler for a viewport that holds at most one view. viewComponent records the current
 * child: addChild sets it and clears the default preferred size, and removeChild clears it and
 * restores that size. During drags, createAction offers the whole container as a drop area only
 * while it is empty. Otherwise it shows full-size feedback, which refresh removes. Drops and moves
 * add only the first component, and only into an empty container.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JViewport;

/**
 * Layout of a container that expects only one component.
 */
public class ViewportContainerLayout
	extends BaseLayoutHandler
{
	/**
	 * Preferred size for an empty viewport; addChild sets it back to null while a view is present.
	 */
	private static final Dimension DEFAULT_VIEW_SIZE = new Dimension( 10, 10 );

	/**
	 * Non-null means occupied, which makes createAction and createActionFor refuse drops.
	 */
	private Component viewComponent;

	/**
	 * Feedback over an occupied viewport while dragging; null until first shown.
	 */
	private Figure occupiedFeedback;

	@Override
	public LayoutAdapter createLayout( LayoutContainer container, FormLayoutManager layoutManager ) {
		// This container uses neither a layout adapter nor a layout class.
		return null;
	}

	@Override
	public void layoutContainer( LayoutContainer container, FormContainer component, LayoutAdapter layoutInfo )
	{
		// The target is cast to JViewport below, so any other target type makes this throw
		// ClassCastException.
		super.layoutContainer( container, component, layoutInfo );

		// by default, set a non-zero preferred size
		((JViewport)container.getTarget()).setPreferredSize( DEFAULT_VIEW_SIZE );
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public void addChild( LayoutContainer container, ComponentView wrapper, Object constraints, int insertIndex )
	{
		Container panel = ComponentWrappers.unwrapContainer( container );
		Component child = ComponentWrappers.unwrapComponent( wrapper );

		// Recorded first, so the next drag sees the viewport as occupied.
		viewComponent = child;

		// A viewport gets the child as its view after its fixed preferred size is cleared; any
		// other container just adds it.
		if( panel instanceof JViewport ) {
			((JViewport)panel).setPreferredSize( null );
			((JViewport)panel).setView( child );
		} else
			panel.add( child );
	}

	@Override
	public void removeChild( LayoutContainer parent, ComponentView child )
	{
		Container panel = ComponentWrappers.unwrapContainer( parent );
		Component comp = ComponentWrappers.unwrapComponent( child );

		// Cleared whichever child is removed.
		viewComponent = null;

		if( panel instanceof JViewport ) {
			((JViewport)panel).setView( null );
			((JViewport)panel).setPreferredSize( DEFAULT_VIEW_SIZE );
		} else
			panel.remove( comp );
	}

	@Override
	public DragEventBase resolveState( DragEventBase event )
	{
		// A move payload is replaced by SelectionUtils.singleSelection of the drag event; other
		// payloads pass through unchanged.
		return "move".equals( event.getPayload() )
			? SelectionUtils.singleSelection( (DragEvent) event )
			: event;
	}

	@Override
	public ComponentPlacement createAction( LayoutLocation request )
	{
		// An occupied viewport offers no drop target; only the occupied feedback is shown.
		if( viewComponent != null )
		{
			// The feedback covers the whole container, from 0,0 to its width and height.
			showFeedback( new Rectangle( 0, 0, getContainer().getWidth(), getContainer().getHeight() ) );
			return null;
		}
		else
		{
			clearFeedback();
			Rectangle containerBounds = new Rectangle( getContainer().getSize() );
			// Index -1 with null constraints; the drop area is the whole container at its current
			// size.
			return new ComponentPlacement( null, -1, containerBounds, null );
		}
	}

	/**
	 * Shows the given bounds (relative to the viewport) as drop feedback.
	 */
	private void showFeedback( Rectangle bounds )
	{
		// Created once and reused. It is added to the feedback layer only while detached, so
		// repeated calls during a drag move one figure instead of adding more.
		if( occupiedFeedback == null )
			occupiedFeedback = new DefaultFigure();
		occupiedFeedback.setBounds2( getListener().getBoundsOf( this, bounds ) );
		if( occupiedFeedback.getParent() == null )
			getListener().getDesignCanvas().getFeedbackLayer().add( occupiedFeedback );
	}

	private void clearFeedback()
	{
		// The figure is detached but kept for reuse; this does nothing when no feedback is shown.
		if( occupiedFeedback != null && occupiedFeedback.getParent() != null )
			occupiedFeedback.getParent().remove2( occupiedFeedback );
	}

	/**
	 * The drag tools call this when a drag leaves or ends; the drop feedback goes with it.
	 */
	@Override
	public void refresh()
	{
		clearFeedback();
		super.refresh();
	}

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest children )
	{
		// Unlike createAction, no feedback is shown when the viewport is occupied.
		if( viewComponent != null )
			return null;

		Rectangle containerBounds = new Rectangle( getContainer().getSize() );
		return new ComponentPlacement( null, -1, containerBounds, null );
	}

	@Override
	public boolean addDroppedComponents( FormComponent container, int position, int index, FormComponent[] components, boolean copy )
	{
		FormContainer panel = getRootContainer();
		// Only the first dropped component is used, so at least one is required.
		FormComponent comp = components[0];

		// accept if component is already a child
		if( comp.getParent() == panel )
			return true;

		// Added at index 0 with null constraints, copied when copy is set.
		FormComponent[] added = ComponentUtils.addComponents( new FormComponent[]{ comp }, panel, null, 0, copy, getListener().getSelectionContext() );

		// notify
		getListener().selectComponents( added );

		return true;
	}

	@Override
	public void applyBounds( FormComponent[] children, FormLayoutConstraints[] constraints, Rectangle[] bounds, int insertIndex ) {
		FormContainer panel = getRootContainer();
		// Does nothing once the container already has a child.
		if( panel.getComponentCount() > 0 )
			return;

		FormComponent dragged = children[0];
		panel.add( dragged );

		// notify
		getListener().selectComponents( new FormComponent[] { dragged } );
	}

	@Override
	public LayoutController deriveForContainer( DragEventBase event, FormComponent exclude )
	{
		// viewport container can hold only one component
		Object action = event.getPayload();
		// Create and move return null once the container has a child; other payloads keep this
		// handler.
		if( ("create".equals( action ) || "move".equals( action )) &&
			getRootContainer().getComponentCount() > 0 )
			return null;

		return this;
	}

	@Override
	public boolean isShowingGrid() {
		return true;
	}

	@Override
	public boolean hasChanges() {
		return false;
	}

	@Override
	public String getAddCode( FormComponent component, String tempVariableName )
	{
		// The generated call sets the child as the viewport's view; a temporary name panel1 gives
		// setView(panel1).
		return "setView(" + tempVariableName + ")";
	}
}
