package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor that keeps a reference to another descriptor and
 * creates ConditionalProperty instances.
 */
final class DerivedProperty
    extends BasePropertyDescriptor
{
  /**
   * The descriptor this one refers to.
   */
  final BasePropertyDescriptor parent;

  DerivedProperty(String name,BasePropertyDescriptor parent)
      throws IntrospectionException
  {
    super(name);
    this.parent = parent;
  }

  @Override
  public PropertyTableNode createPropertyNode(FormDesignerPanel context, FormObject def,
      Object value)
  {
    // Nodes for this property are always ConditionalProperty instances.
    return new ConditionalProperty(this,context,def,value,this);
  }
}
