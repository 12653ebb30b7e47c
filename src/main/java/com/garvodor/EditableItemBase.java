/*
 * While the panel is displayed, it adds viewRectHandler to the design canvas layers and keeps it
 * updated with the viewport's visible rectangle. Updates come from viewport change events and from
 * each layout pass. removeNotify removes the figure and the listener again. A null handler turns
 * all of this off.
 */
package com.garvodor;

import java.awt.Rectangle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base panel that passes the visible rectangle of the edit session's
 * viewport to a figure while the panel is displayed.
 */
public abstract class EditableItemBase
	extends AbstractGridPanel
	implements ChangeListener
{
	/**
	 * Model that accepts the view rectangle.
	 */
	private final Figure	viewRectHandler;

	protected EditableItemBase( GridEditor controller,
		Class<? extends Cell> cellType,
		Figure viewRectHandler )
	{
		super( controller, cellType );
		this.viewRectHandler = viewRectHandler;
	}

	@Override
	protected void addNotify() {
		super.addNotify();
		// Attach and detach are paired with addNotify and removeNotify, so the viewport listener
		// exists only while the panel is displayed.
		attachListeners();
	}

	@Override
	protected void removeNotify() {
		super.removeNotify();
		detachListeners();
	}

	private void attachListeners() {
		if( viewRectHandler == null )
			return;

		DesignSurface session = table.getEditSession();
		LayerNames layerNames = session.getDesignCanvas().getLayers();
		// The rectangle is set before the figure joins the layers, so the figure has a current
		// value once it is added.
		updateViewRect();
		layerNames.add( viewRectHandler );
		session.getViewport().addChangeListener( this );
	}

	private void detachListeners() {
		if( viewRectHandler == null )
			return;

		DesignSurface session = table.getEditSession();
		LayerNames layerNames = session.getDesignCanvas().getLayers();
		layerNames.remove2( viewRectHandler );
		session.getViewport().removeChangeListener( this );
	}

	@Override
	protected void layout() {
		super.layout();

		updateViewRect();
	}

	private void updateViewRect() {
		if( viewRectHandler == null )
			return;

		// The handler must implement ViewRectSetter, or this cast throws ClassCastException.
		Rectangle r = table.getEditSession().getViewport().getViewRect();
		( (ViewRectSetter) viewRectHandler ).setViewRect( r );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// Viewport events are ignored while the table is updating.
		if( table.isUpdating() )
			return;

		updateViewRect();
	}
}
