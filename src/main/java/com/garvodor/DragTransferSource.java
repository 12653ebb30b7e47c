package com.garvodor;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;

/**
 * Interface to create and handle transferables for drag and drop.
 */
public interface DragTransferSource {
	/**
	 * Create transferable for specified event.
	 */
	Transferable createTransferable( DragGestureEvent dge );

	/**
	 * Called when the drag ends, with the drop outcome.
	 */
	void handleDrop( DragSourceDropEvent dsde );
}
