package com.garvodor;

/**
 * Helpers for drag events.
 */
class DragEvents
{
	private DragEvents() {
	}

	/**
	 * Returns the move event limited to as many dragged items as the target can take (the
	 * primary item first), or the event itself if it drags no more.
	 */
	static DragEventBase withDropCount( int count, DragEvent e ) {
		SelectableComponent[] items = e.getItems();
		if( items.length <= count )
			return e;

		SelectableComponent[] limited = new SelectableComponent[count];
		int n = 0;
		SelectableComponent primary = e.getPrimary();
		if( primary != null && count > 0 )
			limited[n++] = primary;
		for( int i = 0; i < items.length && n < count; i++ ) {
			if( items[i] != primary )
				limited[n++] = items[i];
		}

		DragEvent copy = new DragEvent( e );
		copy.setItems( limited );
		return copy;
	}
}
