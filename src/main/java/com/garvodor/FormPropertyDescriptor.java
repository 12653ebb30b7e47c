package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor that creates {@link BeanPropertyNode} properties.
 */
final class FormPropertyDescriptor
    extends BasePropertyDescriptor
{
    FormPropertyDescriptor(String name)
        throws IntrospectionException
    {
        super(name);
    }

    @Override
    public PropertyTableNode createPropertyNode(FormDesignerPanel formSource, FormObject defaultsObject, Object defaultsValue) {
        // Each call creates a new property bound to this descriptor and the given
        // defaults.
        return new BeanPropertyNode(formSource, defaultsObject, defaultsValue, this);
    }
}
