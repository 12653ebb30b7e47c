/*
 * Listener interface told which form element changed in a model.
 */
package com.garvodor;

import java.util.EventListener;

public interface FormListener
	extends EventListener
{
	void modelChanged( FormElement element );
}
