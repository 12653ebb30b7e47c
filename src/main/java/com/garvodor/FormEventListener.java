package com.garvodor;

import java.util.EventListener;

/**
 * Listener for form editing events.
 */
public interface FormEventListener extends EventListener {
	/**
	 * Event handler.
	 *
	 * @param event The triggering event.
	 */
	void onFormEvent(ComponentOperation event);
}
