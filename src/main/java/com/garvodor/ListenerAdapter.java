package com.garvodor;

/**
 * Adapter class that implements interface {@link ComponentChangeListener}
 * with null operations.
 */
public abstract class ListenerAdapter
    implements ComponentChangeListener
{
    @Override
    public void beginDrag( DragEventBase e ) {}
    /**
     * The drag-context variants are separate no-ops, so overriding beginDrag does not cover
     * showDragFeedback.
     */
    @Override
    public void showDragFeedback( DragEventBase e, LayerNames layer ) {}
    @Override
    public void eraseDragFeedback( DragEventBase e, LayerNames layer ) {}
    @Override
    public void commitDrag( DragEventBase e ) {}
    @Override
    public void endDrag( DragEventBase e ) {}
}
