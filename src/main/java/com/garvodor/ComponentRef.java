package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * A component reference property that is resolved after all components of an imported form
 * were built: the property 'name' of 'component' refers to the component with the ID
 * 'id'.
 */
class ComponentRef
{
	FormObject component;
	String name;
	String id;
}
