package com.garvodor;

import java.beans.BeanInfo;

/**
 * Toolkit specific reading of bean infos (see BeanInfoUtils); a DesignContext creates it
 * with createInstance( BeanInfoSupport.class ).
 */
public interface BeanInfoSupport
{
	/** Whether the bean is a container in the designer; null if the bean info does not say. */
	Boolean getDesignFlag( BeanInfo beanInfo );

	/** The getter of the container that children are added to (e.g. getContentPane), or null. */
	String getDesignString( BeanInfo beanInfo );

	/** An adapter class that implements the listener interface, or null. */
	Class<?> getAdapterClass( Class<?> listenerClass );

	/** Whether components can be designed into the bean. */
	boolean isDesignable( Class<?> beanClass );
}
