/*
 * A JavaBeans property descriptor that also carries an optional default value, an optional
 * property editor and an explicit property type; an explicit type takes precedence over the
 * inherited one. createPropertyNode turns the descriptor into a BeanPropertyNode for the property
 * table.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * PropertyDescriptor that can have a default value.
 */
public class BasePropertyDescriptor
	extends PropertyDescriptor
{
	private Class<?> propertyType;
	private Object defaultValue;
	private PropertyEditor propertyEditor;

	public BasePropertyDescriptor( String prop ) throws IntrospectionException {
		// No read or write method is given, so the type has to come from setPropertyType.
		super( prop, null, null );
	}

	public BasePropertyDescriptor( String prop, Class<?> propertyType ) throws IntrospectionException {
		// The superclass treats the second argument as the class whose accessor methods for the
		// property it looks up, and throws IntrospectionException when they are missing.
		super( prop, propertyType );
	}

	@Override
	public Class<?> getPropertyType() {
		// Returns the type set through setPropertyType if there is one; otherwise it uses whatever
		// the superclass derived.
		return (propertyType != null) ? propertyType : super.getPropertyType();
	}

	public void setPropertyType( Class<?> propertyType ) {
		this.propertyType = propertyType;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue( Object defaultValue ) {
		this.defaultValue = defaultValue;
	}

	public PropertyEditor getPropertyEditor() {
		return propertyEditor;
	}

	public void setPropertyEditor( PropertyEditor propertyEditor ) {
		this.propertyEditor = propertyEditor;
	}

	public PropertyTableNode createPropertyNode( FormDesignerPanel context, FormObject component, Object value ) {
		return new BeanPropertyNode( context, component, value, this );
	}
}
