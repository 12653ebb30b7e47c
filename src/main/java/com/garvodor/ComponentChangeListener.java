package com.garvodor;

/**
 * Notifies listeners about changes caused by user while editing a component.
 */
public interface ComponentChangeListener
{
	void beginDrag( DragEventBase ev );

	void showDragFeedback( DragEventBase ev, LayerNames layer );

	/**
	 * GridDragController hides its grid guides before passing this call on.
	 */
	void eraseDragFeedback( DragEventBase ev, LayerNames layer );

	void commitDrag( DragEventBase ev );

	void endDrag( DragEventBase ev );
}
