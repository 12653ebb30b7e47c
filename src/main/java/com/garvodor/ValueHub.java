/*
 * Keeps one process-wide value and notifies the registered listeners each time it is set.
 */
package com.garvodor;

import javax.swing.event.ChangeListener;

/**
 * Holds a shared value and notifies change listeners whenever it is set.
 */

public class ValueHub
{
	private static ValueHub instance;
	private Object value;
	private final ChangeNotifier listeners=new ChangeNotifier(this);

	public static ValueHub getInstance()
	{
		// The instance is created lazily on the first call, with no locking.
		if(instance==null)
			instance=new ValueHub();

		return(instance);
	}

	public Object getValue()
	{
		return(value);
	}

	public void setValue(Object value)
	{
		this.value=value;
		// Listeners are notified on every set, even when the new value equals the old one.
		listeners.fireStateChanged();
	}

	public void addChangeListener(ChangeListener listener)
	{
		listeners.addChangeListener(listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		listeners.removeChangeListener(listener);
	}

}
