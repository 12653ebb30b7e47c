/*
 * A property descriptor built from a name alone, whose table nodes are
 * DefaultVariableLocalProperty instances made from the designer, object, new value and this
 * descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

final class LocalVariableProperty
  extends BasePropertyDescriptor
{
  LocalVariableProperty( String name )
    throws IntrospectionException
  {
    super( name );
  }

  @Override
  public PropertyTableNode createPropertyNode( FormDesignerPanel designer,
      FormObject object, Object newValue ) {
    return new DefaultVariableLocalProperty( designer, object, newValue, this );
  }
}
