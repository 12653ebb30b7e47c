package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A property value of a component waiting for the binding updater to apply it.
 */
class PendingProperty
{
	FormComponent component;
	String name;
	Object value;
}
