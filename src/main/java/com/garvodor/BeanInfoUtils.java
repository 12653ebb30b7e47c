package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public final class BeanInfoUtils {

	public static BeanDescriptor getBeanDescriptor( BeanInfo beanInfo ) {
		return (beanInfo != null) ? beanInfo.getBeanDescriptor() : null;
	}

	public static Class<?> getBeanClass( BeanInfo beanInfo ) {
		BeanDescriptor beanDescriptor = getBeanDescriptor( beanInfo );
		return (beanDescriptor != null) ? beanDescriptor.getBeanClass() : null;
	}

	/**
	 * A missing flag or a null beanInfo counts as not a container.
	 */
	public static boolean isContainer( BeanInfo beanInfo ) {
		Boolean isContainer = (Boolean) getBeanValue( beanInfo, "isContainer" );
		return (isContainer != null)
				? isContainer.booleanValue()
				: false;
	}

	/**
	 * The first toolkit that supports the bean class decides. Returns null when none does.
	 */
	public static Boolean getDesignFlag( BeanInfo beanInfo ) {
		Class<?> beanClass = getBeanClass( beanInfo );

		for( DesignContext designContext : ToolkitRegistry.getToolkits() ) {
			if( designContext.isSupportedClass( beanClass ) ) {
				BeanInfoSupport support = designContext.createInstance( BeanInfoSupport.class );
				return support.getDesignFlag( beanInfo );
			}
		}
		return null;
	}

	/**
	 * Unlike getDesignFlag, this returns early when the bean class is null.
	 */
	public static String getDesignString( BeanInfo beanInfo ) {
		Class<?> beanClass = getBeanClass( beanInfo );
		if( beanClass == null )
			return null;

		// find toolkit the bean belongs to and invoke corresponding method
		for( DesignContext designContext : ToolkitRegistry.getToolkits() ) {
			if( designContext.isSupportedClass( beanClass ) ) {
				BeanInfoSupport support = designContext.createInstance( BeanInfoSupport.class );
				return support.getDesignString( beanInfo );
			}
		}
		return null;
	}

	public static Object getBeanValue( BeanInfo beanInfo, String key ) {
		BeanDescriptor beanDescriptor = getBeanDescriptor( beanInfo );
		if( beanDescriptor == null )
			return null;

		return beanDescriptor.getValue( key );
	}

	public static PropertyDescriptor getPropertyDescriptor( BeanInfo beanInfo, String propertyName ) {
		if( beanInfo == null )
			return null;

		return findPropertyDescriptor( beanInfo.getPropertyDescriptors(), propertyName );
	}

	/**
	 * propertyName must be non-null; the first descriptor with that name wins.
	 */
	public static PropertyDescriptor findPropertyDescriptor( PropertyDescriptor[] descriptors, String propertyName ) {
		if( descriptors == null )
			return null;

		for( PropertyDescriptor descriptor : descriptors ) {
			if( propertyName.equals( descriptor.getName() ) )
				return descriptor;
		}
		return null;
	}

	/**
	 * An empty array is treated the same as no enumeration values.
	 */
	public static Object[] getEnumerationValues( PropertyDescriptor descriptor ) {
		Object[] enumValues = (Object[]) descriptor.getValue( "enumerationValues" );
		return (enumValues != null && enumValues.length > 0)
				? enumValues
				: null;
	}

	/**
	 * Find label by value in enumValues array.
	 *
	 * @param value      searched value
	 * @param enumValues array of triples (label, value, label for summary)
	 * @return label or {@code null}
	 */
	public static String findLabelByValue( Object value, Object[] enumValues ) {
		return findColumnByValue( value, enumValues, 0 );
	}

	/**
	 * Find label by int value in enumValues array.
	 *
	 * @param value      searched value
	 * @param enumValues array of triples (label, value, label for summary)
	 * @return label
	 */
	public static String findLabelByInt( int value, Object[] enumValues ) {
		return findColumnByInt( value, enumValues, 0 );
	}

	/**
	 * Find label for summary by value in enumValues array.
	 *
	 * @param value      searched value
	 * @param enumValues array of triples (label, value, label for summary)
	 * @return label or {@code null}
	 */
	public static String findValueByLabel( Object value, Object[] enumValues ) {
		return findColumnByValue( value, enumValues, 2 );
	}

	/**
	 * Find label for summary by int value in enumValues array.
	 *
	 * @param value      searched value
	 * @param enumValues array of triples (label, value, label for summary)
	 * @return label
	 */
	public static String findValueByInt( int value, Object[] enumValues ) {
		return findColumnByInt( value, enumValues, 2 );
	}

	/**
	 * enumValues is a flat list of triples (label, value, summary label), and its length must be a
	 * multiple of 3. Example: {"Left", 0, "L"} finds value 0 at i + 1 and returns column 0 or 2.
	 * value must be non-null.
	 */
	private static String findColumnByValue( Object value, Object[] enumValues, int column ) {
		for( int i = 0; i < enumValues.length; i += 3 ) {
			if( value.equals( enumValues[i + 1] ) )
				return (String) enumValues[i + column];
		}

		// not found
		return null;
	}

	/**
	 * Every value slot must be an Integer. An unmatched value returns its decimal text, for
	 * example 7 gives "7", so the result is never null.
	 */
	private static String findColumnByInt( int value, Object[] enumValues, int column ) {
		for( int i = 0; i < enumValues.length; i += 3 ) {
			if( ((Integer) enumValues[i + 1]).intValue() == value )
				return (String) enumValues[i + column];
		}

		// not found
		return Integer.toString( value );
	}

	/**
	 * Matches by identity and removes only the first matching triple, so length 9 becomes 6. When
	 * nothing matches, the same array is returned.
	 */
	public static Object[] removeEntry( Object[] enumValues, Object removeValue ) {
		for( int i = 0; i < enumValues.length; i += 3 ) {
			if( enumValues[i + 1] != removeValue )
				continue;

			Object[] newEnumValues = new Object[enumValues.length - 3];
			System.arraycopy( enumValues, 0, newEnumValues, 0, i );
			System.arraycopy( enumValues, i + 3, newEnumValues, i, enumValues.length - i - 3 );
			return newEnumValues;
		}
		return enumValues;
	}

	/**
	 * Maps "{Something}Listener" to "{Something}Adapter" for standard listener classes,
	 * for example "MouseListener" to "MouseAdapter".
	 */
	public static Class<?> getAdapterClass( Class<?> listenerClass ) {
		String listenerClassName = listenerClass.getName();
		final String LISTENER = "Listener";
		if( !listenerClassName.endsWith( LISTENER ) )
			return null;
		String adapterClassName = listenerClassName
				.substring( 0, listenerClassName.length() - LISTENER.length() ) + "Adapter";

		// try standard AWT (and Swing) adapter classes
		ClassLoader loader = listenerClass.getClassLoader();
		if( loader == null )
			loader = ClassLoader.getSystemClassLoader();
		try {
			Class<?> adapterClass = loader.loadClass( adapterClassName );
			// The candidate is accepted only if it really implements the listener. Load failures
			// fall through to the toolkits, which are asked in order.
			if( listenerClass.isAssignableFrom( adapterClass ) )
				return adapterClass;
		} catch( Throwable ex ) {
			// ignore
		}

		// ask the bean info support of all design contexts
		DesignContext[] toolkits = ToolkitRegistry.getToolkits();
		for( DesignContext toolkit : toolkits ) {
			BeanInfoSupport support = toolkit.createInstance( BeanInfoSupport.class );
			Class<?> adapterClass = support.getAdapterClass( listenerClass );
			if( adapterClass != null )
				return adapterClass;
		}
		return null;
	}

	/**
	 * The first toolkit that supports the class decides. Returns false when none does.
	 */
	public static boolean isDesignable( Class<?> beanClass ) {
		for( DesignContext designCtx : ToolkitRegistry.getToolkits() ) {
			if( designCtx.isSupportedClass( beanClass ) ) {
				BeanInfoSupport support = designCtx.createInstance( BeanInfoSupport.class );
				return support.isDesignable( beanClass );
			}
		}
		return false;
	}
}
