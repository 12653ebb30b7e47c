package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the designer's BeanInfos for Swing classes (found by the Introspector in
 * BeanInfoSetup.BEANINFO_PACKAGES). A subclass named XyzBeanInfo describes javax.swing.Xyz
 * with two tables: the bean descriptor's name/value pairs and one row per property
 * ({name, key, value, ...}). The superclass's BeanInfo is passed on as additional info,
 * filtered by the hooks below.
 */
public abstract class BeanInfoBase
	extends SimpleBeanInfo
{
	private final Class<?> beanClass;
	private BeanDescriptor beanDescriptor;
	private PropertyDescriptor[] propertyDescriptors;

	protected BeanInfoBase() {
		String name = getClass().getName();
		name = name.substring( name.lastIndexOf( '.' ) + 1, name.length() - "BeanInfo".length() );
		try {
			// the AWT BeanInfos describe java.awt classes; JTextComponent is the one in javax.swing.text
			String pkg = getClass().getPackage().getName().endsWith( ".awt" ) ? "java.awt." //NON-NLS
				: name.equals( "JTextComponent" ) ? "javax.swing.text." : "javax.swing."; //NON-NLS
			beanClass = Class.forName( pkg + name, false, BeanInfoBase.class.getClassLoader() );
		} catch( ClassNotFoundException ex ) {
			throw new IllegalStateException( ex );
		}
	}

	public abstract Object[] getBeanDescriptorValues();
	public abstract Object[][] getPropertyDescriptorValues();

	/** Whether acceptProperty() decides which properties are reported. */
	public boolean hasPropertyFilter() {
		return false;
	}

	public boolean acceptProperty( String propertyName ) {
		return true;
	}

	/** Whether isPropertyHidden() decides which properties are hidden. */
	public boolean isPropertiesHidden() {
		return false;
	}

	public boolean isPropertyHidden( String propName ) {
		return false;
	}

	public boolean isEventsHidden() {
		return false;
	}

	public boolean isSeparator() {
		return false;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		if( beanDescriptor == null ) {
			beanDescriptor = new BeanDescriptor( beanClass );
			Object[] values = getBeanDescriptorValues();
			if( values != null )
				DesignBeanInfo.applyBeanAttributes( beanDescriptor, values );
		}
		return beanDescriptor;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if( propertyDescriptors == null ) {
			List<PropertyDescriptor> list = new ArrayList<>();
			Object[][] rows = getPropertyDescriptorValues();
			if( rows != null ) {
				for( Object[] row : rows ) {
					String name = (String) row[0];
					if( hasPropertyFilter() && !acceptProperty( name ) )
						continue;

					PropertyDescriptor descriptor = findPropertyDescriptor( name );
					if( descriptor == null )
						continue;
					DesignBeanInfo.applyPropertyAttributes( descriptor, row );
					if( isPropertiesHidden() && isPropertyHidden( name ) )
						descriptor.setHidden( true );
					list.add( descriptor );
				}
			}
			propertyDescriptors = list.toArray( new PropertyDescriptor[list.size()] );
		}
		return propertyDescriptors;
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors() {
		return isEventsHidden() ? new EventSetDescriptor[0] : null;
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		BeanInfo superInfo;
		try {
			superInfo = Introspector.getBeanInfo( beanClass.getSuperclass() );
		} catch( IntrospectionException ex ) {
			return null;
		}
		if( !hasPropertyFilter() && !isPropertiesHidden() && !isEventsHidden() )
			return new BeanInfo[] { superInfo };

		return new BeanInfo[] { new FilteredBeanInfo( superInfo, new String[0] ) {
			@Override
			protected boolean acceptProperty( String propertyName ) {
				return !hasPropertyFilter() || BeanInfoBase.this.acceptProperty( propertyName );
			}

			@Override
			public PropertyDescriptor[] getPropertyDescriptors() {
				PropertyDescriptor[] descriptors = super.getPropertyDescriptors();
				if( descriptors == null || !isPropertiesHidden() )
					return descriptors;

				// the superclass's descriptors are shared: hide copies of them
				for( int i = 0; i < descriptors.length; i++ ) {
					PropertyDescriptor descriptor = descriptors[i];
					if( !isPropertyHidden( descriptor.getName() ) )
						continue;
					try {
						PropertyDescriptor hidden = new PropertyDescriptor( descriptor.getName(),
							descriptor.getReadMethod(), descriptor.getWriteMethod() );
						hidden.setHidden( true );
						descriptors[i] = hidden;
					} catch( IntrospectionException ex ) {
						// keep it
					}
				}
				return descriptors;
			}

			@Override
			public EventSetDescriptor[] getEventSetDescriptors() {
				return isEventsHidden() ? new EventSetDescriptor[0] : super.getEventSetDescriptors();
			}
		} };
	}

	/**
	 * Gives the descriptor of a property of the bean class; one without setter is read-only.
	 * Returns null if the bean class has no such property.
	 */
	private PropertyDescriptor findPropertyDescriptor( String propName ) {
		try {
			return new PropertyDescriptor( propName, beanClass );
		} catch( IntrospectionException ex ) {
			for( String prefix : new String[] { "is", "get" } ) { //NON-NLS
				try {
					Method getter = beanClass.getMethod( StringUtil.capitalize( prefix, propName ) );
					return new PropertyDescriptor( propName, getter, null );
				} catch( Exception ex2 ) {
					// try next
				}
			}
			// a property with a setter alone (e.g. JTable's selectionMode, read through "readMethod2")
			for( Method setter : beanClass.getMethods() ) {
				try {
					if( setter.getName().equals( StringUtil.capitalize( "set", propName ) ) && setter.getParameterCount() == 1 ) //NON-NLS
						return new PropertyDescriptor( propName, null, setter );
				} catch( IntrospectionException ex2 ) {
					// try next
				}
			}
			return null;
		}
	}
}
