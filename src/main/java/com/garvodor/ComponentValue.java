/*
 * Groups a form component with a name and a value as plain fields that callers set directly.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

//---- class ComponentValue -----------------------------------------------------------

class ComponentValue
{
	FormComponent component;
	String name;
	Object value;
}
