/*
 * Manages a scroll pane or viewport in the designer that holds at most one child, the viewport
 * view. addChild and removeChild swap that view and record it in viewportComponent; while it is
 * set, createAction and createActionFor offer no placement, and createAction instead shows
 * feedback over the whole pane. Drops and applied bounds add a child only when the form container
 * is empty, and deriveForContainer refuses create and move drags otherwise. An empty viewport gets
 * a 10 by 10 preferred size so it keeps a visible area.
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

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The layout support for scroll panes and viewports.
 */
public class ScrollPaneLayout
  extends BaseLayoutHandler
{
  /** The preferred size of an empty viewport. */
  private static final Dimension VIEWPORT_SIZE = new Dimension( 10, 10 );

  /**
   * The component shown in the viewport, or null.
   */
  private Component viewportComponent;

  /** Feedback over an occupied scroll pane while dragging; null until first shown. */
  private Figure occupiedFeedback;

  /**
   * Returns null; children are added and removed through addChild and removeChild instead.
   */
  @Override
  public LayoutAdapter createLayout( LayoutContainer layout, FormLayoutManager parentLayout ) {
    return null;
  }

  @Override
  public void layoutContainer( LayoutContainer target, FormContainer container, LayoutAdapter handle ) {
    // Base layout runs first, then an empty viewport gets its fixed preferred size; the target
    // must hold a JScrollPane for the cast.
    super.layoutContainer( target, container, handle );
    JViewport viewport = ((JScrollPane) target.getTarget()).getViewport();
    if( viewport.getView() == null )
      viewport.setPreferredSize( VIEWPORT_SIZE );
  }

  @Override
  public Class<?> getLayoutClass() {
    return null;
  }

  @Override
  public boolean canUndo() {
    return true;
  }

  @Override
  public void addChild( LayoutContainer target, ComponentView handle, Object constraint, int index ) {
    Container container = ComponentWrappers.unwrapContainer( target );
    Component component = ComponentWrappers.unwrapComponent( handle );

    // Recorded before the container type is checked, so a plain container also counts as occupied.
    this.viewportComponent = component;

    // Clearing the preferred size lets the viewport take its size from the new view instead of the
    // fixed empty size.
    if( container instanceof JScrollPane ) {
      ((JScrollPane) container).getViewport().setPreferredSize( null );
      ((JScrollPane) container).setViewportView( component );
    } else if( container instanceof JViewport ) {
      ((JViewport) container).setPreferredSize( null );
      ((JViewport) container).setView( component );
    } else {
      container.add( component );
    }
  }

  @Override
  public void removeChild( LayoutContainer target, ComponentView handle ) {
    Container container = ComponentWrappers.unwrapContainer( target );
    Component component = ComponentWrappers.unwrapComponent( handle );

    // Clearing this lets createAction and createActionFor accept a new child.
    this.viewportComponent = null;

    // Restores the fixed empty size so the now empty pane stays visible.
    if( container instanceof JScrollPane ) {
      ((JScrollPane) container).setViewportView( null );
      ((JScrollPane) container).getViewport().setPreferredSize( VIEWPORT_SIZE );
    } else if( container instanceof JViewport ) {
      ((JViewport) container).setView( null );
      ((JViewport) container).setPreferredSize( VIEWPORT_SIZE );
    } else {
      container.remove( component );
    }
  }

  @Override
  public DragEventBase resolveState( DragEventBase orig ) {
    // Move drags are passed through DragEvents.withDropCount with a count of 1; other payloads are
    // returned unchanged.
    if( "move".equals( orig.getPayload() ) ) {
      return DragEvents.withDropCount( 1, (DragEvent) orig );
    }
    return orig;
  }

  @Override
  public ComponentPlacement createAction( LayoutLocation event ) {
    // An occupied pane offers no placement but shows feedback over its full area, from 0,0 to its
    // width and height.
    if( viewportComponent != null ) {
      // View port has component assigned
      showFeedback( new Rectangle( 0, 0, getContainer().getWidth(), getContainer().getHeight() ) );
      return null;
    }

    // Removes feedback left from an earlier occupied check before offering the empty viewport.
    clearFeedback();

    Rectangle bounds = getViewportBounds();
    // Placement at index -1, targeting the viewport's border bounds.
    return new ComponentPlacement( null, -1, bounds, null );
  }

  @Override
  public ComponentPlacement createActionFor( ComponentInsertRequest model ) {
    if( viewportComponent != null ) {
      // View port has component assigned
      return null;
    }

    Rectangle bounds = getViewportBounds();
    return new ComponentPlacement( null, -1, bounds, null );
  }

  /**
   * Shows the given bounds (relative to the scroll pane) as drop feedback.
   */
  private void showFeedback( Rectangle bounds ) {
    if( occupiedFeedback == null )
      occupiedFeedback = new DefaultFigure();
    // The listener converts the pane-relative bounds; the figure is added to the feedback layer
    // only while it has no parent, so repeated calls just move it.
    occupiedFeedback.setBounds2( getListener().getBoundsOf( this, bounds ) );
    if( occupiedFeedback.getParent() == null )
      getListener().getDesignCanvas().getFeedbackLayer().add( occupiedFeedback );
  }

  private void clearFeedback() {
    // Does nothing if feedback was never shown or is already removed.
    if( occupiedFeedback != null && occupiedFeedback.getParent() != null )
      occupiedFeedback.getParent().remove2( occupiedFeedback );
  }

  /**
   * The drag tools call this when a drag leaves or ends; the drop feedback goes with it.
   */
  @Override
  public void refresh() {
    clearFeedback();
    super.refresh();
  }

  private Rectangle getViewportBounds() {
    // The viewport bounds are read between LafThemeManager.saveState and restoreState for the
    // selection context's look and feel; the finally block restores it even when the cast or the
    // call throws.
    Object state = LafThemeManager.saveState( getListener().getSelectionContext().getLookAndFeel() );
    try {
      return ((JScrollPane) getContainer()).getViewportBorderBounds();
    } finally {
      LafThemeManager.restoreState( state );
    }
  }

  @Override
  public boolean addDroppedComponents( FormComponent dragSource, int position, int index, FormComponent[] components, boolean copy ) {
    FormContainer container = getRootContainer();
    FormComponent newComponent = components[0];
    // Only the first dropped component is used; dropping a current child, or onto an occupied
    // container, returns true without changing anything.
    if( newComponent.getParent() == container ) {
      // already in this container
      return true;
    }
    // a scroll pane that shows a component already takes no second one (as applyBounds)
    if( container.getComponentCount() > 0 )
      return true;

    // Adds at index 0, then selects the components that addComponents returns.
    FormComponent[] copied =
      ComponentUtils.addComponents( new FormComponent[] { newComponent }, container, null, 0, copy, getListener().getSelectionContext() );
    getListener().selectComponents( copied );

    return true;
  }

  @Override
  public void applyBounds( FormComponent[] components, FormLayoutConstraints[] constraints, Rectangle[] bounds, int createPos ) {
    FormContainer container = getRootContainer();
    // A scroll pane holds only one component.
    if( container.getComponentCount() > 0 )
      return;

    // Only components[0] is added; the constraints and bounds are ignored.
    container.add( components[0] );
    getListener().selectComponents( new FormComponent[] { components[0] } );
  }

  @Override
  public LayoutController deriveForContainer( DragEventBase ev, FormComponent dragSource ) {
    Object type = ev.getPayload();
    // Returning null declines the drag so this pane does not handle it.
    if( ("create".equals( type ) || "move".equals( type )) &&
        (getRootContainer().getComponentCount() > 0) ) {
      // scroll pane already holds a component
      return null;
    }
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
  public String getAddCode( FormComponent child, String code ) {
    // The child's code becomes the argument, e.g. "table1" gives "setViewportView(table1)".
    return "setViewportView(" + code + ")";
  }

}
