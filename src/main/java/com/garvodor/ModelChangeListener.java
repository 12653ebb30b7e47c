package com.garvodor;

import java.util.EventListener;

/**
 * Listener for model elements. elementsChanged delivers a batch of changes in one call.
 */
public interface ModelChangeListener
	extends EventListener {
	void elementAdded(ModelChange change);
	void elementsChanged(ModelChange[] changes);
}
