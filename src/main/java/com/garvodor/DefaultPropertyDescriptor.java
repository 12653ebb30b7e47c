/*
 * Property descriptor whose default value is the code generator preference for local default
 * variables.
 */
package com.garvodor;

import java.beans.IntrospectionException;

final class DefaultPropertyDescriptor
	extends BasePropertyDescriptor
{
	DefaultPropertyDescriptor(String name) throws IntrospectionException {
		super( name );
	}

	@Override
	public Object getDefaultValue() {
		return CodeGeneratorPrefs.isDefaultVariableLocal();
	}
}
