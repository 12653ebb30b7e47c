/*
 * Callback for objects that want to be told when an element's text changes.
 */
package com.garvodor;

import java.util.EventListener;

public interface ElementListener
	extends EventListener
{
	void elementChanged( TextChangeEvent  e );
}
