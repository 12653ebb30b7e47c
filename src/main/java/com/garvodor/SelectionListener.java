package com.garvodor;

import java.util.EventListener;

/**
 * Listeners getting informed about changed selection.
 */
public interface SelectionListener
	extends EventListener
{
	/**
	 * Called with a SelectionEvent each time the selection changes.
	 */
	public void selectionChanged( SelectionEvent evt );
}
