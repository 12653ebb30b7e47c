/*
 * Property descriptor whose default value comes from the project's Java code generator setting for
 * component names.
 */
package com.garvodor;

import java.beans.IntrospectionException;

class ComponentNamesSetProperty
    extends BasePropertyDescriptor
{
	final ButtonGroups outer;

	ComponentNamesSetProperty(ButtonGroups outer, String propertyName)
			throws IntrospectionException {
		super(propertyName);
		this.outer = outer;
	}

	public Object getDefaultValue() {
		JavaCodeGeneratorSettings settings = JavaCodeGeneratorSettings.get(outer.designer.getProject() );
		// The setting is read on each call, so a changed setting shows up as the new default.
		return settings.isSetComponentNames();
	}
}
