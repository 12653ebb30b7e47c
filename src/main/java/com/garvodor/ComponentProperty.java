package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor bound to a FormElement; its value is derived from
 * that element.
 */
final class ComponentProperty
    extends BasePropertyDescriptor
{
  final FormElement binding;

  ComponentProperty(String name, FormElement beanBinding)
      throws IntrospectionException
  {
    super(name);
    binding = beanBinding;
  }

  @Override
  public Object getDefaultValue()
  {
    return ValueUtils.getStringGetterFormat(binding);
  }
}
