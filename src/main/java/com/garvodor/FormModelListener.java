/*
 * Listener notified before and after a change to the form model.
 */
package com.garvodor;

import java.util.EventListener;

interface FormModelListener extends EventListener {
	public void beforeChange();

	public void afterChange();
}
