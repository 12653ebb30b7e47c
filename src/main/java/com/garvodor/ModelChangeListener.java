/*
 * Listener for model changes, called with either one change or an array of changes.
 */
package com.garvodor;

import java.util.EventListener;

public interface ModelChangeListener
	extends EventListener {
	void elementChanged(ModelChange change);
	void elementsChanged(ModelChange[] changes);
}
