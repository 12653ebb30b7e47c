package com.garvodor;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import net.miginfocom.layout.UnitValue;

/**
 * Utility class that holds the unit converter that is registered
 * globally at MigLayout's {@link UnitValue}.
 */
class LayoutConverterHolder {
	// the converter that is registered globally at UnitValue
	private static UnitConverterHolder converter;

	// registered change listeners
	private static EventListenerList listeners = new EventListenerList();


	/**
	 * Initializes the class.
	 */
	static synchronized void initialize() {
		// Synchronized and idempotent, so the converter is registered globally at UnitValue at
		// most once.
		if(converter != null ) // already initialized
			return;

		converter = new UnitConverterHolder();
		UnitValue.addGlobalUnitConverter(converter);
	}


	/**
	 * Replaces the enabled flag in the unit converter.
	 *
	 * @param p New flag.
	 *
	 * @return Old flag.
	 */
	static boolean replaceFlag(boolean p) {
		// Requires initialize() to have run, since converter is null before. Returns the old flag
		// so a caller can restore it.
		boolean rc = converter.enabled;
		converter.enabled = p;
		return rc;
	}

	/**
	 * Adds the given change listener (wrapped).
	 *
	 * @param listener Listener to add.
	 */
	static void addChangeListener(ChangeListener listener) {
		// The registered entry is a WeakChangeListener wrapping the given listener, not the
		// listener itself.
		listeners.add(ChangeListener.class, new WeakChangeListener(listener));
	}

	/**
	 * Removes the given change listener.
	 *
	 * @param listener Listener to remove.
	 */
	static void removeChangeListener(ChangeListener listener) {
		listeners.remove(ChangeListener.class, listener);
	}

	/**
	 * Notifies the change listeners.
	 */
	static void refreshListeners() {
		// The converter is passed as the event source.
		ChangeNotifier.fireStateChanged(listeners, converter);
	}
}
