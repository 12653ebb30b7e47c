package com.garvodor;

import java.beans.PropertyChangeListener;

/**
 * Marker interface for property change listeners.
 */
public interface PropertyListener
	extends PropertyChangeListener
{
}
