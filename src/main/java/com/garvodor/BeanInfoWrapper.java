/*
 * Wraps a delegate BeanInfo so that property descriptors, event sets and the bean descriptor can
 * be replaced for one bean class while other queries fall through to the delegate. Property reads
 * go through propertiesMap, which ensurePropertiesMap seeds lazily from the delegate's
 * descriptors, and getPropertyDescriptors caches an array built from that map. Edits enter through
 * getEditablePropertyDescriptor, createPropertyDescriptor or addPropertyDescriptor, and each of
 * these funnels into putPropertyDescriptor, which marks the name as overridden and drops the
 * cached array. Delegate descriptors are copied before their first edit, using the JDK's
 * non-public copy constructors before Java 9 and an attribute-by-attribute copy otherwise.
 */
package com.garvodor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Bean info wrapper allows overriding properties and event sets.
 */
class BeanInfoWrapper
	implements BeanInfo
{
	/**
	 * Zero-length and therefore unmodifiable, so one shared instance can serve every caller.
	 */
	static final EventSetDescriptor[] NO_EVENT_SETS = new EventSetDescriptor[0];

	/**
	 * Shared sentinel for beans without properties; putPropertyDescriptor checks for it by
	 * identity and swaps in a private map before any put, so this instance stays empty.
	 */
	private static final HashMap<String,PropertyDescriptor> EMPTY_MAP = new HashMap<>( 1 );
	/**
	 * Reflective copy constructors; they stay null from Java 9 on or when lookup fails, and the
	 * copy methods then rebuild descriptors by hand.
	 */
	private static Constructor<PropertyDescriptor> propertyDescriptorCtor;
	private static Constructor<IndexedPropertyDescriptor> indexedPropertyDescriptorCtor;

	private final Class<?> beanClass;
	private final BeanInfo delegate;
	/**
	 * Editable copy of the delegate's bean descriptor; once getBeanDescriptorWrapper has created
	 * it, getBeanDescriptor returns it instead of the delegate's.
	 */
	private WeakBeanDescriptor beanDescriptorCache;
	/**
	 * Cached result of getPropertyDescriptors; putPropertyDescriptor resets it to null so the next
	 * call rebuilds it from propertiesMap.
	 */
	private PropertyDescriptor[] propertyDescriptorArray;
	/**
	 * Null until first needed, then either EMPTY_MAP or a name-keyed map seeded from the delegate.
	 */
	private HashMap<String,PropertyDescriptor> propertiesMap;
	/**
	 * Only the keys are consulted, through isOverridden; they mark names whose descriptor now
	 * belongs to this wrapper.
	 */
	private HashMap<String,String> overriddenNames;
	/**
	 * When non-null, replaces the delegate's event sets completely (even when empty) and makes
	 * getDefaultEventIndex report -1.
	 */
	private EventSetDescriptor[] eventSetOverride;

	static {
		// use the non-public copy constructors where available
		if( !VersionUtil.JAVA_9_OR_LATER ) {
			// Any failure is swallowed, so either field may stay null; each copy method checks its
			// own field before using it.
			try {
				propertyDescriptorCtor = PropertyDescriptor.class.getDeclaredConstructor( PropertyDescriptor.class );
				propertyDescriptorCtor.setAccessible( true );
				indexedPropertyDescriptorCtor = IndexedPropertyDescriptor.class.getDeclaredConstructor( IndexedPropertyDescriptor.class );
				indexedPropertyDescriptorCtor.setAccessible( true );
			} catch( Exception ex ) {
				// ignore
			}
		}
	}

	BeanInfoWrapper( Class<?> beanClass, BeanInfo delegate ) {
		this.beanClass = beanClass;
		this.delegate = delegate;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return (beanDescriptorCache != null)
			? beanDescriptorCache
			: delegate.getBeanDescriptor();
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors() {
		return (eventSetOverride != null)
			? eventSetOverride
			: delegate.getEventSetDescriptors();
	}

	@Override
	public int getDefaultEventIndex() {
		// The delegate's default index refers to positions in the delegate's array, which do not
		// match an override array, so no default is reported.
		return (eventSetOverride != null)
			? -1
			: delegate.getDefaultEventIndex();
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if( propertyDescriptorArray == null ) {
			// Before ensurePropertiesMap has run, this returns the delegate's own array, and
			// ensurePropertiesMap calls this to seed the map. Afterwards the array is built from
			// the map in hash order, not the delegate's order.
			propertyDescriptorArray = (propertiesMap != null)
				? propertiesMap.values().toArray( new PropertyDescriptor[propertiesMap.size()] )
				: delegate.getPropertyDescriptors();
		}
		return propertyDescriptorArray;
	}

	@Override
	public int getDefaultPropertyIndex() {
		// A delegate index would not match arrays rebuilt from propertiesMap, so no default
		// property is reported.
		return -1;
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return delegate.getMethodDescriptors();
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		return delegate.getAdditionalBeanInfo();
	}

	@Override
	public Image getIcon( int iconKind ) {
		// The "icon" attribute, if it is a String, is a resource path resolved against beanClass.
		// The same image is returned for every iconKind.
		Object icon = getBeanDescriptor().getValue( "icon" );
		if( icon instanceof String ) {
			URL url = beanClass.getResource( (String) icon );
			if( url != null )
				return new ImageIcon( url ).getImage();
		}

		// Reached when the attribute is absent, is not a String, or names a resource that is not
		// found.
		return delegate.getIcon( iconKind );
	}

	Class<?> getBeanClass() {
		return beanClass;
	}

	WeakBeanDescriptor getBeanDescriptorWrapper() {
		// Created once. Later setValue calls on the returned object are seen by getBeanDescriptor,
		// while the delegate's descriptor keeps its old values.
		if( beanDescriptorCache == null )
			beanDescriptorCache = createBeanDescriptorCopy( delegate.getBeanDescriptor() );
		return beanDescriptorCache;
	}

	/**
	 * Returns null for an unknown name. On first request the descriptor is copied (indexed ones
	 * keep their indexed accessors) and stored, and later requests return that same copy, so edits
	 * build up on one object.
	 */
	PropertyDescriptor getEditablePropertyDescriptor( String name ) {
		PropertyDescriptor desc = getPropertyDescriptor( name );
		if( desc == null )
			return null;

		if( !isOverridden( name ) ) {
			// create copy
			if( desc instanceof IndexedPropertyDescriptor )
				desc = copyIndexedPropertyDescriptor( (IndexedPropertyDescriptor) desc );
			else
				desc = copyPropertyDescriptor( desc );

			putPropertyDescriptor( desc );
		}

		return desc;
	}

	boolean isOverridden( String name ) {
		return overriddenNames != null && overriddenNames.containsKey( name );
	}

	/**
	 * The first call seeds the map from the delegate; unknown names yield null.
	 */
	PropertyDescriptor getPropertyDescriptor( String name ) {
		ensurePropertiesMap();
		return propertiesMap.get( name );
	}

	void putPropertyDescriptor( PropertyDescriptor desc ) {
		ensurePropertiesMap();
		if( propertiesMap == EMPTY_MAP )
			propertiesMap = new HashMap<>();
		if( overriddenNames == null )
			overriddenNames = new HashMap<>();

		String name = desc.getName();
		propertiesMap.put( name, desc );
		overriddenNames.put( name, name );
		// Putting a name that is already present replaces the old descriptor. Clearing the array
		// makes the next getPropertyDescriptors include the change.
		propertyDescriptorArray = null;
	}

	/**
	 * Tries three accessor patterns in order: default introspection, which needs both a getter and
	 * a setter; then read-only with the method from StringUtil.capitalize( "is", name ); then
	 * write-only with the "set" method. If all three fail it returns null and registers nothing.
	 */
	PropertyDescriptor createPropertyDescriptor( String name ) {
		PropertyDescriptor desc = null;
		try {
			desc = new PropertyDescriptor( name, beanClass );
		} catch( IntrospectionException ex ) {
			try {
				desc = new PropertyDescriptor( name, beanClass, StringUtil.capitalize( "is", name ), null );
			} catch( IntrospectionException ex2 ) {
				try {
					desc = new PropertyDescriptor( name, beanClass, null, StringUtil.capitalize( "set", name ) );
				} catch( IntrospectionException ex3 ) {
					// ignore
				}
			}
		}
		if( desc != null )
			putPropertyDescriptor( desc );
		return desc;
	}

	/**
	 * Either accessor name may be null. If introspection fails, nothing is registered and no error
	 * is reported.
	 */
	void addPropertyDescriptor( String name, String getter, String setter ) {
		try {
			putPropertyDescriptor( new PropertyDescriptor( name, beanClass, getter, setter ) );
		} catch( IntrospectionException ex ) {
			// ignore
		}
	}

	private void ensurePropertiesMap() {
		if( propertiesMap != null )
			return;

		// propertiesMap is still null here, so this yields the delegate's array. When names
		// repeat, the later descriptor wins.
		PropertyDescriptor[] descs = getPropertyDescriptors();
		if( descs == null || descs.length <= 0 ) {
			propertiesMap = EMPTY_MAP;
			return;
		}

		propertiesMap = new HashMap<>( descs.length );
		for( PropertyDescriptor desc : descs )
			propertiesMap.put( desc.getName(), desc );
	}

	/**
	 * Passing null restores the delegate's event sets and default index.
	 */
	void setEventSetDescriptors( EventSetDescriptor[] esds ) {
		this.eventSetOverride = esds;
	}

	/**
	 * Named values are copied by reference, so mutable values are shared between the copy and the
	 * original.
	 */
	static WeakBeanDescriptor createBeanDescriptorCopy( BeanDescriptor desc ) {
		WeakBeanDescriptor newDesc = new WeakBeanDescriptor( desc.getBeanClass(), desc.getCustomizerClass() );
		copyFeatureAttributes( desc, newDesc );
		return newDesc;
	}

	static PropertyDescriptor copyPropertyDescriptor( PropertyDescriptor desc ) {
		if( propertyDescriptorCtor != null ) {
			try {
				return propertyDescriptorCtor.newInstance( desc );
			} catch( Exception ex ) {
				// ignore
			}
		}

		// If the fallback constructor throws, the original descriptor itself is returned rather
		// than a copy.
		PropertyDescriptor newDesc;
		try {
			newDesc = new PropertyDescriptor( desc.getName(), desc.getReadMethod(), desc.getWriteMethod() );
		} catch( IntrospectionException ex ) {
			return desc;
		}

		copyPropertyAttributes( desc, newDesc );

		return newDesc;
	}

	static IndexedPropertyDescriptor copyIndexedPropertyDescriptor( IndexedPropertyDescriptor desc ) {
		if( indexedPropertyDescriptorCtor != null ) {
			try {
				return indexedPropertyDescriptorCtor.newInstance( desc );
			} catch( Exception ex ) {
				// ignore
			}
		}

		IndexedPropertyDescriptor newDesc;
		try {
			newDesc = new IndexedPropertyDescriptor( desc.getName(), desc.getReadMethod(), desc.getWriteMethod(),
				desc.getIndexedReadMethod(), desc.getIndexedWriteMethod() );
		} catch( IntrospectionException ex ) {
			return desc;
		}

		copyPropertyAttributes( desc, newDesc );

		newDesc.setPropertyEditorClass( desc.getPropertyEditorClass() );
		newDesc.setBound( desc.isBound() );
		newDesc.setConstrained( desc.isConstrained() );

		return newDesc;
	}

	/**
	 * Copies the feature-level attributes first, then the property-level editor, bound and
	 * constrained settings.
	 */
	private static void copyPropertyAttributes( PropertyDescriptor desc, PropertyDescriptor newDesc ) {
		// FeatureDescriptor attributes
		copyFeatureAttributes( desc, newDesc );

		// PropertyDescriptor attributes
		newDesc.setPropertyEditorClass( desc.getPropertyEditorClass() );
		newDesc.setBound( desc.isBound() );
		newDesc.setConstrained( desc.isConstrained() );
	}

	private static void copyFeatureAttributes( FeatureDescriptor desc, FeatureDescriptor newDesc ) {
		newDesc.setExpert( desc.isExpert() );
		newDesc.setHidden( desc.isHidden() );
		newDesc.setPreferred( desc.isPreferred() );
		newDesc.setShortDescription( desc.getShortDescription() );
		// FeatureDescriptor.getDisplayName falls back to the programmatic name, so the copy gets
		// that name set explicitly as its display name.
		newDesc.setDisplayName( desc.getDisplayName() );

		@SuppressWarnings("rawtypes")
		Enumeration names = desc.attributeNames();
		// The raw Enumeration holds the String attribute keys; each value is copied by reference
		// with setValue.
		while( names.hasMoreElements() ) {
			String name = (String) names.nextElement();
			newDesc.setValue( name, desc.getValue( name ) );
		}
	}
}
