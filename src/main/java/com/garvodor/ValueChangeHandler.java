package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Handles dragging of components into a new location of a layout,
 * including the drop feedback and applying the drop.
 */
public class ValueChangeHandler
	extends MoveResizeBoundsHandler
{
	/**
	 * The drop indicator during layout operations.
	 */
	private Figure		dropIndicator;

	/**
	 * The host context.
	 */
	final BaseComponentHandler context;

	/**
	 * Constructs a new movement handler.
	 *
	 * @param context The designer host.
	 */
	protected ValueChangeHandler( BaseComponentHandler context )
	{
		// The host is kept for the whole drag; every drop target, placement, cache and
		// edit-session call goes through it.
		this.context = context;
	}

	/**
	 * Creates a new figure.
	 *
	 * @param dragEvent The initial drag event.
	 * @return The new figure.
	 */
	@Override
	protected Figure createFigure( DragEventBase dragEvent )
	{
		return new SnapFigure();
	}

	/**
	 * Retrieves the drop indicator from the host.
	 *
	 * @param dragEvent The initial drag event.
	 * @return The default dropIndicator.
	 */
	protected Figure getDropIndicator( DragEvent dragEvent )
	{
		// Called from captureSelection, so the indicator is whatever drop target the host reports
		// when the drag starts, not when it ends.
		return context.getDropTarget();
	}

	/**
	 * Computes the layout target for the given location.
	 *
	 * @param location The location of the drop point to resolve.
	 * @return The resolved location, or null.
	 */
	protected ComponentPlacement resolveLayoutTarget( LayoutLocation location )
	{
		return context.createAction( location );
	}

	/**
	 * Determines whether the host accepts all dragged components.
	 *
	 * @return True if all components are accepted, false otherwise.
	 */
	private boolean allComponentsAccepted()
	{
		// Stops at the first dragged component the host does not accept. With no
		// dragged components the result is true.
		for( final FormComponent component : formComponents )
			if( !context.acceptsComponent( component ) )
				return false;

		return true;
	}

	/**
	 * Invoked when the dragged component was added to the drop target.
	 *
	 * @param dragEvent      the context information
	 * @param dragContext The drag context.
	 */
	@Override
    public void showDragFeedback( DragEventBase dragEvent, LayerNames dragContext )
	{
		super.showDragFeedback( dragEvent, dragContext );

		// show the drop indicator
		if( dropIndicator != null && dropIndicator.getParent() == null )
			context.getListener().getDesignCanvas().getFeedbackLayer().add( dropIndicator );
	}

	/**
	 * Event raised when the component is changed.
	 *
	 * @param dragEvent The drag event.
	 * @param dragContext The drag context.
	 */
	@Override
    public void eraseDragFeedback( DragEventBase dragEvent, LayerNames dragContext )
	{
		// get rid of the drop indicators if necessary
		if( dropIndicator != null )
			context.getListener().getDesignCanvas().getFeedbackLayer().remove2( dropIndicator );

		// clear the caches
		context.refresh();

		// The indicator is removed and the caches are cleared before the superclass finishes the
		// move, so it works on fresh host state.
		super.eraseDragFeedback( dragEvent, dragContext );

		// reset the edit mode
		DesignSurface session = context.getListener();
		// Mode 0 ends the drag modes (1, 2 or 4) that showDropFeedback set.
		session.setMode( DesignSurface.MODE_NONE );
		session.repaintDesign();
	}

	/**
	 * Initializes all components for resizing.
	 *
	 * @param dragEvent the context information
	 */
	@Override
    protected void captureSelection( DragEvent dragEvent )
	{
		super.captureSelection( dragEvent );

		// get the default dropIndicator
		this.dropIndicator = getDropIndicator( dragEvent );
	}

	/**
	 * Layouts all figures.
	 *
	 * @param dragEvent the context information
	 */
	@Override
    protected void layoutFigures( DragEvent dragEvent )
	{
		// compute the layout target
		Point location = context.toLocalPoint( dragEvent );
		int favor = dragEvent.getDirection();
		ComponentPlacement placement = null;
		// Placement stays null when any dragged component is not accepted. showDropFeedback then
		// shows the "cannot drop" state instead of a target.
		if( allComponentsAccepted() )
			placement = resolveLayoutTarget( new LayoutLocation( location, favor, primaryFormComponent.getConstraints() ) );

		// update drop indicator
		showDropFeedback( dragEvent, placement );
	}

	/**
	 * Shows the drop feedback for the currently dragged location.
	 *
	 * @param dragEvent the context information
	 * @param placement The computed location
	 */
	protected void showDropFeedback( final DragEvent dragEvent, final ComponentPlacement placement )
	{
		DesignSurface session = context.getListener();
		// The early return also skips showMessageAt, so no placement label is shown while dropping
		// is impossible.
		if( placement == null )
		{
			// hide the figures when no drop is possible
			for( final Figure figure : selectedFigures )
				figure.setVisible( false );

			// show the "cannot drop" mode
			session.setMode( DesignSurface.MODE_REJECT );
			session.repaintDesign();
			return;
		}

		// show the feedback
		showTargetBounds( dragEvent, placement );

		// update the mode
		session.setMode( dragEvent.isCopy() ? DesignSurface.MODE_ADD : DesignSurface.MODE_MOVE );
		session.showMessageAt( placement.getLabel(), dragEvent.getLocation() );
	}

	/**
	 * Shows the target bounds feedback.
	 *
	 * @param dragEvent the context information
	 * @param placement The location
	 */
	protected void showTargetBounds( DragEvent dragEvent, ComponentPlacement placement )
	{
		// retrieve the bounds from the placement
		Rectangle bounds = placement.getBounds();

		// reposition the components
		for( final Figure figure : selectedFigures )
		{
			// Without bounds the figures keep their size and only move to the pointer location.
			if( bounds != null )
				figure.setBounds2( context.getListener().getBoundsOf( context, placement.getBounds() ) );
			else
				figure.setLocation( dragEvent.getLocation() );
			figure.setVisible( true );
		}
	}

	/**
	 * Event raised when the component was dropped.
	 *
	 * @param droppedItem The dropped item.
	 */
	@Override
    public void commitDrag( DragEventBase droppedItem )
	{
		// check if all components are accepted
		if( !allComponentsAccepted() )
			return;

		// compute the drop target
		DragEvent dragEvent = (DragEvent)droppedItem;
		Point location = context.toLocalPoint( droppedItem );
		int favor = dragEvent.getDirection();
		// The placement is resolved again from the drop event rather than reused from the last
		// feedback. An unresolved drop returns before beginUpdate(), so nothing changes.
		ComponentPlacement placement = resolveLayoutTarget( new LayoutLocation( location, favor, primaryFormComponent.getConstraints() ) );
		if( placement == null )
			return;

		// beginUpdate() runs before the components are re-added and endUpdate() runs after the new ones exist;
		// keep this order around applyLayoutDrop.
		context.beginUpdate();

		// add the selection at a different location
		applyLayoutDrop( dragEvent, placement, dragEvent.isCopy() );

		context.endUpdate();
	}

	/**
	 * Applies the drag and drop operation to a new location.
	 *
	 * @param dragEvent           The drag event.
	 * @param targetLocation The target location
	 * @param primaryMode    The primary mode flag
	 */
	protected void applyLayoutDrop( DragEvent dragEvent, ComponentPlacement targetLocation, boolean primaryMode )
	{
		FormComponent[] components;
		FormContainer container = context.getRootContainer();
		FormLayoutConstraints position = targetLocation.getConstraints();
		int favor = targetLocation.getIndex();

		// With constraints, only the primary component is added at the target. The primary
		// component is passed as the replaced set.
		if( position != null )
		{
			// create the new component
			ArrayList<FormComponent> bundle = new ArrayList<FormComponent>( formComponents.length );
			// The list is sized for all dragged components but receives this one entry.
			bundle.add( ComponentUtils.addComponent( container, primaryFormComponent, position, favor, primaryMode, context.getListener().getSelectionContext() ) );
			components = bundle.toArray( new FormComponent[bundle.size()] );
			context.applyAddedComponents( components, new FormComponent[] { primaryFormComponent  } );
		}
		else
		{
			// create new components
			components = ComponentUtils.addComponents( formComponents, container, null, favor, primaryMode
				, context.getListener().getSelectionContext() );

			// notify the host about the new components
			context.applyAddedComponents( components, formComponents );
		}

		// select the new components
		context.getListener().selectComponents( components );
	}

	/**
	 * Event raised when the component is changed.
	 *
	 * @param dragEvent The drag event.
	 */
	@Override
    public void endDrag( DragEventBase dragEvent )
	{
		// clear the caches
		context.refresh();

		// Caches are cleared before the superclass handles the change, as in eraseDragFeedback.
		super.endDrag( dragEvent );
	}

}
