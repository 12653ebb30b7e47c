package com.garvodor;

/**
 * Adapter class that implements interface {@link ComponentChangeListener}
 * with null operations.
 */
public abstract class ListenerAdapter
    implements ComponentChangeListener
{
    @Override
    public void componentAdded( DragEvent2 e ) {}
    /**
     * The drag-context variants are separate no-ops, so overriding componentAdded does not cover
     * componentAddedAt.
     */
    @Override
    public void componentAddedAt( DragEvent2 e, LayerNames layer ) {}
    @Override
    public void componentMoved( DragEvent2 e, LayerNames layer ) {}
    @Override
    public void componentRemoved( DragEvent2 e ) {}
    @Override
    public void componentChanged( DragEvent2 e ) {}
}
