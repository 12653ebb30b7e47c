package com.garvodor;

import java.lang.ref.WeakReference;

/**
 * Listener wrapper that references its listener weakly and removes stale
 * entries once the listener has been collected.
 */
public class WeakListener
	extends WeakReference<ObjectChangeListener>
	implements ObjectChangeListener
{
	public WeakListener(ObjectChangeListener object) {
		super(object);
	}

	@Override
	public void changed(KeyedEvent e) {
		// Once the listener has been collected, the wrapper asks PreferencesBase to drop its entry
		// for the event source.
		ObjectChangeListener listener = get();
		if(listener == null) {
			PreferencesBase.removeStale(e.getSource(), listener);
		} else {
			listener.changed(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Equal to the wrapped listener itself, so the entry can be found by the original
		// listener. Between wrappers, only identity counts.
		if(obj instanceof WeakListener) {
			return this == obj;
		} else {
			return get() == obj;
		}
	}
}
