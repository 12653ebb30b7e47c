package com.garvodor;

import java.util.EventListener;

/**
 * Receives KeyedEvent notifications registered through the settings classes' addListener methods.
 */
public interface ObjectChangeListener
	extends EventListener
{
	public void changed( KeyedEvent e );
}
