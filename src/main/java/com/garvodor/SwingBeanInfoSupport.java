/*
 * Answers the designer's questions about Swing beans: the container flag and delegate come from
 * values in the BeanInfo's bean descriptor, designability from being an AWT Container, and adapter
 * lookup from a fixed list of adapter classes.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.MouseInputAdapter;

/**
 * BeanInfoSupport of the Swing toolkit: reads the standard bean descriptor attributes
 * "isContainer" and "containerDelegate".
 */
class SwingBeanInfoSupport
	implements BeanInfoSupport
{
	static final SwingBeanInfoSupport INSTANCE = new SwingBeanInfoSupport();

	/** Adapters that implement more than the listener their name gives. */
	private static final Class<?>[] ADAPTER_CLASSES = {
		MouseAdapter.class, WindowAdapter.class, MouseInputAdapter.class, InternalFrameAdapter.class,
	};

	@Override
	public Boolean getDesignFlag( BeanInfo beanInfo ) {
		Object value = getBeanValue( beanInfo, "isContainer" ); //NON-NLS
		// Any non-Boolean value, or none, gives null rather than false.
		return (value instanceof Boolean) ? (Boolean) value : null;
	}

	@Override
	public String getDesignString( BeanInfo beanInfo ) {
		Object value = getBeanValue( beanInfo, "containerDelegate" ); //NON-NLS
		// An empty delegate name is treated like none and gives null.
		return (value instanceof String && !((String) value).isEmpty()) ? (String) value : null;
	}

	@Override
	public Class<?> getAdapterClass( Class<?> listenerClass ) {
		// Returns the first listed adapter assignable to the listener type, e.g.
		// MouseMotionListener gives MouseAdapter; null if none fits.
		for( Class<?> adapterClass : ADAPTER_CLASSES ) {
			if( listenerClass.isAssignableFrom( adapterClass ) )
				return adapterClass;
		}
		return null;
	}

	@Override
	public boolean isDesignable( Class<?> beanClass ) {
		return Container.class.isAssignableFrom( beanClass );
	}

	private static Object getBeanValue( BeanInfo beanInfo, String key ) {
		// Null-safe: a missing BeanInfo or descriptor gives null.
		BeanDescriptor beanDescriptor = (beanInfo != null) ? beanInfo.getBeanDescriptor() : null;
		return (beanDescriptor != null) ? beanDescriptor.getValue( key ) : null;
	}
}
