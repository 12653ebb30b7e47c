/*
 * Base for hand-written BeanInfo classes that describe a bean through compact attribute arrays.
 * Subclasses supply createBeanDescriptor and createPropertyDescriptors and can build them with
 * buildBeanDescriptor and buildPropertyDescriptors; the getters cache the results. Bean arrays
 * hold name/value pairs from index 0, while a property array holds the property name at index 0
 * followed by pairs. No method descriptors are exposed, and the superclass's BeanInfoEx is
 * returned as additional info.
 */
package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Support for designer-specific BeanInfo classes.
 */
public abstract class DesignBeanInfo
	extends SimpleBeanInfo
	implements BeanAttributes
{
	private static final MethodDescriptor[] NO_METHODS = new MethodDescriptor[0];

	private final Class<?> beanClass;
	private BeanDescriptor beanDescriptor;
	private PropertyDescriptor[] propertyDescriptors;

	public DesignBeanInfo( Class<?> beanClass ) {
		this.beanClass = beanClass;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		// Built once; a null from the subclass falls back to a plain descriptor for beanClass, so
		// this never returns null.
		if( beanDescriptor == null ) {
			beanDescriptor = createBeanDescriptor();
			if( beanDescriptor == null )
				beanDescriptor = new BeanDescriptor( beanClass );
		}
		return beanDescriptor;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Cached only when non-null; a null result from createPropertyDescriptors is recomputed on
		// every call.
		if( propertyDescriptors == null )
			propertyDescriptors = createPropertyDescriptors();
		return propertyDescriptors;
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return NO_METHODS;
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// Introspects the direct superclass; a failure yields null, meaning no additional
			// info.
			BeanInfoEx info = IntrospectorEx.getBeanInfoEx( beanClass.getSuperclass() );
			return new BeanInfo[] { info };
		} catch (IntrospectionException e) {
			return null;
		}
	}

	protected abstract BeanDescriptor createBeanDescriptor();
	protected abstract PropertyDescriptor[] createPropertyDescriptors();

	protected BeanDescriptor buildBeanDescriptor( Object[] beanAttributes ) {
		BeanDescriptor beanDescriptor = new BeanDescriptor( beanClass );

		applyBeanAttributes( beanDescriptor, beanAttributes );

		return beanDescriptor;
	}

	protected PropertyDescriptor[] buildPropertyDescriptors( Object[][] propertyAttributes ) {
		try {
			PropertyDescriptor[] propDescriptors = new PropertyDescriptor[ propertyAttributes.length ];
			int count = 0;
			for( Object[] attrs : propertyAttributes ) {
				// Any property that cannot be resolved throws out of the loop, so the whole method
				// returns null, not a partial array.
				PropertyDescriptor propDescriptor = findPropertyDescriptor( (String) attrs[0], beanClass );
				applyPropertyAttributes( propDescriptor, attrs );
				propDescriptors[count++] = propDescriptor;
			}
			if( count != propDescriptors.length ) {
				PropertyDescriptor[] array = new PropertyDescriptor[ count ];
				System.arraycopy( propDescriptors, 0, array, 0, count );
				propDescriptors = array;
			}
			return propDescriptors;
		} catch( IntrospectionException ex ) {
			return null;
		}
	}

	private PropertyDescriptor findPropertyDescriptor( String propName, Class<?> clazz )
		throws IntrospectionException
	{
		// The two-argument constructor needs both getter and setter; a property with only isXxx or
		// getXxx fails there and is rebuilt below as read-only with a null write method.
		try {
			// try default way to get property descriptor
			return new PropertyDescriptor( propName, clazz );
		} catch( IntrospectionException ex ) {
			// find read-only property getter explicitly
			Method getter = null;
			try {
				// isXxx is tried before getXxx.
				getter = clazz.getMethod( StringUtil.capitalize( "is", propName ) );// isXxx()
			} catch( Exception ex2 ) {
				try {
					getter = clazz.getMethod( StringUtil.capitalize( "get", propName ) );// getXxx()
				} catch( Exception ex3 ) {
					// ignore
				}
			}
			if( getter == null )
				throw new IntrospectionException( "Can not find getter for " + propName + " property." );

			return new PropertyDescriptor( propName, getter, null );
		}
	}

	static void applyBeanAttributes( BeanDescriptor beanDescriptor, Object[] beanAttributes ) {
		// Pairs start at index 0; an odd-length array throws ArrayIndexOutOfBoundsException on its
		// last name.
		for( int i = 0; i < beanAttributes.length; i += 2 )
			applyFeatureAttribute( beanDescriptor, beanAttributes[i], beanAttributes[i + 1] );
	}

	static void applyPropertyAttributes( PropertyDescriptor propDescriptor, Object[] propertyAttributes ) {
		// Index 0 is the property name; e.g. {"text", "bound", true, "hidden", true} applies
		// bound, then hidden.
		for( int i = 1; i < propertyAttributes.length; i += 2 )
			applyPropertyAttribute( propDescriptor, propertyAttributes[i], propertyAttributes[i + 1] );
	}

	static void applyPropertyAttribute( PropertyDescriptor propDescriptor, Object name, Object value ) {
		// Names are matched with ==, so they must be the same String instances as these literals;
		// any other name falls through to the feature attributes.
		if( name == "bound" )
			propDescriptor.setBound( (Boolean) value );
		else if( name == "constrained" )
			propDescriptor.setConstrained( (Boolean) value );
		else if( name == "propertyEditorClass" )
			propDescriptor.setPropertyEditorClass( (Class<?>) value );
		else {
			applyFeatureAttribute( propDescriptor, name, value );
		}
	}

	static void applyFeatureAttribute( FeatureDescriptor propDescriptor, Object name, Object value ) {
		// Names other than these five are stored as named values through setValue, e.g. "readOnly"
		// or "since".
		if( name == "displayName" )
			propDescriptor.setDisplayName( (String) value );
		else if( name == "expert" )
			propDescriptor.setExpert( (Boolean) value );
		else if( name == "hidden" )
			propDescriptor.setHidden( (Boolean) value );
		else if( name == "preferred" )
			propDescriptor.setPreferred( (Boolean) value );
		else if( name == "shortDescription" )
			propDescriptor.setShortDescription( (String) value );
		else
			propDescriptor.setValue( (String) name, value );
	}

	static Object getAttribute( Object[] beanAttributes, String name ) {
		// Scans a property-style array from index 1; for {"text", "bound", true, "hidden", true}
		// and "hidden" it checks index 1, then 3, and returns index 4, true; null when absent.
		for( int i = 1; i < beanAttributes.length; i += 2 ) {
			if( beanAttributes[i] == name )
				return beanAttributes[i + 1];
		}
		return null;
	}

	static boolean isReadOnly( Object[] beanAttributes ) {
		return Boolean.TRUE.equals( getAttribute( beanAttributes, "readOnly" ) );
	}

	static boolean isHidden( Object[] beanAttributes ) {
		return Boolean.TRUE.equals( getAttribute( beanAttributes, "hidden" ) );
	}

	static int getSinceValue( Object[] beanAttributes ) {
		Object since = getAttribute( beanAttributes, "since" );
		// Only "8" and "9" are recognised, by identity; absent or other values give 0.
		return (since == "8") ? VersionUtil.JAVA_1_8 : (since == "9") ? VersionUtil.JAVA_9 : 0;
	}
}
