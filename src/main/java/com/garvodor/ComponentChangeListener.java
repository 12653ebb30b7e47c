package com.garvodor;

/**
 * Notifies listeners about changes caused by user while editing a component.
 */
public interface ComponentChangeListener
{
	void componentAdded( DragEvent2 ev );

	void componentAddedAt( DragEvent2 ev, LayerNames layer );

	/**
	 * GridDragController hides its grid guides before passing this call on.
	 */
	void componentMoved( DragEvent2 ev, LayerNames layer );

	void componentRemoved( DragEvent2 ev );

	void componentChanged( DragEvent2 ev );
}
