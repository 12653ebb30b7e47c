package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The canvas's listener of the selection handles: a move or resize drag of a handle goes to
 * the drag listener that the layout controller of the dragged component creates when the drag
 * starts (the controller is the handle's user object, else the parent's controller). A move over
 * another container goes on with the listener of that container's controller, which takes the
 * components into it.
 */
class ComponentDragHandler
	implements ComponentChangeListener
{
	private final FormCanvas canvas;
	/** The controller's listener of the current drag, or null. */
	private ComponentChangeListener delegate;
	/** The controller of the container the current move is over, or null where none takes the components. */
	private LayoutController delegateManager;
	/** Whether the current drag is a move. */
	private boolean moving;

	ComponentDragHandler( FormCanvas canvas ) {
		this.canvas = canvas;
	}

	@Override
	public void beginDrag( DragEventBase ev ) {
		delegate = null;
		LayoutController manager = findController( ((DragEvent) ev).getPrimary() );
		if( manager == null || manager.isLocked() )
			return;

		delegate = manager.create( ev );
		delegateManager = manager;
		moving = delegate != null && DragEventBase.MOVE.equals( ev.getPayload() );
		if( delegate != null )
			delegate.beginDrag( ev );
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
	public void showDragFeedback( DragEventBase ev, LayerNames layer ) {
		if( moving ) {
			LayoutController target = findTarget( (DragEvent) ev );
			if( target != delegateManager ) {
				// the drag leaves the container it was over; where no layout takes the components, the drop is refused
				if( delegate != null ) {
					delegate.eraseDragFeedback( ev, layer );
					delegate.endDrag( ev );
				}
				delegate = (target != null) ? target.create( ev ) : null;
				delegateManager = target;
				if( delegate != null )
					delegate.beginDrag( ev );
			}
		}
		if( delegate != null )
			delegate.showDragFeedback( ev, layer );
	}

	/** The controller of the container under the mouse (as the add tool finds it), not one of the dragged components. */
	private LayoutController findTarget( DragEvent ev ) {
		FormModelAccess access = canvas.designer.getCanvasInternal();
		FormComponent c = access.getFormComponentAt( ev.getLocation() );
		for( SelectableComponent handle : ev.getItems() ) {
			FormComponent dragged = (FormComponent) handle.getUserData();
			if( c != null && dragged != null && ComponentUtils.isInside( c, dragged ) )
				c = dragged.getParent();
		}
		return (c != null) ? EditTool.findController( access, ev, c ) : null;
	}

	@Override
	public void eraseDragFeedback( DragEventBase ev, LayerNames layer ) {
		if( delegate != null )
			delegate.eraseDragFeedback( ev, layer );
	}

	@Override
	public void commitDrag( DragEventBase ev ) {
		if( delegate != null )
			delegate.commitDrag( ev );
	}

	@Override
	public void endDrag( DragEventBase ev ) {
		moving = false;
		if( delegate != null ) {
			ComponentChangeListener l = delegate;
			delegate = null;
			l.endDrag( ev );
		}
	}
}
