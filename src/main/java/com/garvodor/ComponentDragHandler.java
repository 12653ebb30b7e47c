package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The canvas's listener of the selection handles: a move or resize drag of a handle goes to
 * the drag listener that the layout controller of the dragged component creates when the drag
 * starts (the controller is the handle's user object, else the parent's controller).
 */
class ComponentDragHandler
	implements ComponentChangeListener
{
	private final FormCanvas canvas;
	/** The controller's listener of the current drag, or null. */
	private ComponentChangeListener delegate;

	ComponentDragHandler( FormCanvas canvas ) {
		this.canvas = canvas;
	}

	@Override
	public void componentAdded( DragEvent2 ev ) {
		delegate = null;
		LayoutController manager = findController( ((DragEvent) ev).getPrimary() );
		if( manager == null || manager.isLocked() )
			return;

		delegate = manager.create( ev );
		if( delegate != null )
			delegate.componentAdded( ev );
	}

	private LayoutController findController( SelectableComponent handle ) {
		if( handle == null )
			return null;
		LayoutController manager = (LayoutController) handle.getUserObject();
		if( manager == null ) {
			FormComponent c = (FormComponent) handle.getUserData();
			if( c != null && c.getParent() != null )
				manager = canvas.designer.getCanvasInternal().getContainerManager( c.getParent() );
		}
		return manager;
	}

	@Override
	public void componentAddedAt( DragEvent2 ev, LayerNames layer ) {
		if( delegate != null )
			delegate.componentAddedAt( ev, layer );
	}

	@Override
	public void componentMoved( DragEvent2 ev, LayerNames layer ) {
		if( delegate != null )
			delegate.componentMoved( ev, layer );
	}

	@Override
	public void componentRemoved( DragEvent2 ev ) {
		if( delegate != null )
			delegate.componentRemoved( ev );
	}

	@Override
	public void componentChanged( DragEvent2 ev ) {
		if( delegate != null ) {
			ComponentChangeListener l = delegate;
			delegate = null;
			l.componentChanged( ev );
		}
	}
}
