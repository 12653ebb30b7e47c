/*
 * Wraps a BeanInfo, forwarding each interface method to it, and adds lookups of property
 * descriptors by name and event set descriptors by listener class name. Each lookup map is built
 * on first use from the wrapped info's descriptor array and then reused, so later results of the
 * wrapped getters are not seen. When two descriptors share a key, the later one in the array wins.
 */
package com.garvodor.runtime;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

/**
 * A bean info that also finds property and event set descriptors by name.
 */
public class BeanInfoEx
	implements BeanInfo
{
	private final BeanInfo beanInfo;
	private HashMap<String, PropertyDescriptor> propertyMap;
	private HashMap<String, EventSetDescriptor> eventSetMap;

	public BeanInfoEx( BeanInfo beanInfo ) {
		this.beanInfo = beanInfo;
	}

	/**
	 * Returns the property descriptor of the given name, or {@code null}.
	 */
	public PropertyDescriptor getPropertyDescriptor( String name ) {
		// A null descriptor array yields an empty map, so every lookup then returns null.
		if( propertyMap == null ) {
			HashMap<String, PropertyDescriptor> map = new HashMap<>();
			PropertyDescriptor[] pds = getPropertyDescriptors();
			if( pds != null ) {
				for( PropertyDescriptor pd : pds )
					map.put( pd.getName(), pd );
			}
			// Assigned only once filled, so the field never holds a partly built map.
			propertyMap = map;
		}
		return propertyMap.get( name );
	}

	/**
	 * Returns the event set descriptor of the given listener type (class name), or {@code null}.
	 */
	public EventSetDescriptor getEventSetDescriptor( String listenerType ) {
		if( eventSetMap == null ) {
			HashMap<String, EventSetDescriptor> map = new HashMap<>();
			EventSetDescriptor[] esds = getEventSetDescriptors();
			if( esds != null ) {
				for( EventSetDescriptor esd : esds )
					map.put( esd.getListenerType().getName(), esd );
			}
			eventSetMap = map;
		}
		return eventSetMap.get( listenerType );
	}

	//---- interface BeanInfo ----

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanInfo.getBeanDescriptor();
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors() {
		return beanInfo.getEventSetDescriptors();
	}

	@Override
	public int getDefaultEventIndex() {
		return beanInfo.getDefaultEventIndex();
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return beanInfo.getPropertyDescriptors();
	}

	@Override
	public int getDefaultPropertyIndex() {
		return beanInfo.getDefaultPropertyIndex();
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return beanInfo.getMethodDescriptors();
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		return beanInfo.getAdditionalBeanInfo();
	}

	@Override
	public Image getIcon( int iconKind ) {
		return beanInfo.getIcon( iconKind );
	}
}
