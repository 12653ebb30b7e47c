package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor that creates {@link FormPropertyValue} properties.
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
    public ComponentHandles2 createProperty(DesignContext formSource, FormObject defaultsObject, Object defaultsValue) {
        // Each call creates a new FormPropertyValue bound to this descriptor and the given
        // defaults.
        return new FormPropertyValue(formSource, defaultsObject, defaultsValue, this);
    }
}
