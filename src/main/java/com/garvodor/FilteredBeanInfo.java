/*
 * Wraps another BeanInfo and forwards the bean, event set, method and icon queries to it
 * unchanged, while getPropertyDescriptors drops the descriptors whose names are in the exclusion
 * list. Subclasses can change the rule by overriding acceptProperty.
 */
package com.garvodor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A BeanInfo that reports the properties of another BeanInfo except the excluded ones.
 */
public class FilteredBeanInfo
	extends SimpleBeanInfo
{
	private final BeanInfo beanInfo;
	private final List<String> excludedProperties;

	public FilteredBeanInfo( BeanInfo beanInfo, String[] excludedProperties ) {
		this.beanInfo = beanInfo;
		// The array is wrapped, not copied, so later changes to it alter the filter; a null array
		// throws here.
		this.excludedProperties = Arrays.asList( excludedProperties );
	}

	protected boolean acceptProperty( String propertyName ) {
		return !excludedProperties.contains( propertyName );
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanInfo.getBeanDescriptor();
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
		// A null from the wrapped info, which leaves properties to automatic analysis, stays null
		// rather than becoming an empty array.
		if( descriptors == null )
			return null;

		List<PropertyDescriptor> result = new ArrayList<>( descriptors.length );
		for( PropertyDescriptor descriptor : descriptors ) {
			if( acceptProperty( descriptor.getName() ) )
				result.add( descriptor );
		}
		return result.toArray( new PropertyDescriptor[result.size()] );
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors() {
		return beanInfo.getEventSetDescriptors();
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return beanInfo.getMethodDescriptors();
	}

	@Override
	public Image getIcon( int iconKind ) {
		return beanInfo.getIcon( iconKind );
	}
}
