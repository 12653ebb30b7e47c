package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

/**
 * Callback to resolve a value of a property.
 */
public interface FormValueResolver
{
	/**
	 * Resolve the passed in value.
	 *
	 * @param parent the parent object
	 * @param name the property name
	 * @param value the original value
	 * @param defaultValue the default value
	 * @param designer the form designer panel
	 * @param resolveError holder to store a FormMessage for resolve errors and warnings
	 * @return the resolved value
	 */
	Object resolveValue( FormObject parent, String name,
		Object value, Object defaultValue,
		FormDesignerPanel designer, ValueHolder<FormMessage> resolveError );
}
