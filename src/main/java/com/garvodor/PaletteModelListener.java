package com.garvodor;

import java.util.EventListener;

/**
 * Extends EventListener, which EventListenerList requires of the listeners it stores.
 */
public interface PaletteModelListener
	extends EventListener
{
	/**
	 * Invoked when a model has been changed.
	 */
	void modelChanged(FormChangeEvent event);
}
