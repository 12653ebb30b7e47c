/*
 * Property descriptor whose default value is read at each call from the owner's Java code
 * generator settings, namely their member variable prefix.
 */
package com.garvodor;

import java.beans.IntrospectionException;

final class ResolvedPropertyDescriptor
    extends BasePropertyDescriptor
{
    final FormElement owner;

    ResolvedPropertyDescriptor(String propertyName, FormElement owner)
        throws IntrospectionException
    {
        super(propertyName);
        this.owner = owner;
    }

    @Override
    public Object getDefaultValue()
    {
        return JavaCodeGeneratorSettings.get(owner).getMemberVariablePrefix();
    }
}
