package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

/**
 * A localizable property of a form object (component, constraints or binding):
 * either the key that externalizing gives it, or the message it already holds.
 */
class KeyBinding
{
	final FormObject target;
	final String propertyName;
	/** Element count of a String[] value; -1 for a single string. */
	final int arrayIndex;
	String key;
	final IFormMessage message;

	KeyBinding( FormObject target, String propertyName, int arrayIndex, String key ) {
		this.target = target;
		this.propertyName = propertyName;
		this.arrayIndex = arrayIndex;
		this.key = key;
		this.message = null;
	}

	KeyBinding( FormObject target, String propertyName, IFormMessage message ) {
		this.target = target;
		this.propertyName = propertyName;
		this.arrayIndex = -1;
		this.key = message.getKey();
		this.message = message;
	}
}
