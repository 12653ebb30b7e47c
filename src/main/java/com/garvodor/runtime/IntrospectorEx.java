package com.garvodor.runtime;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Introspects bean classes and caches the results as {@link BeanInfoEx}.
 */
public class IntrospectorEx
{
	private static final Map<Class<?>, BeanInfoEx> cache = new WeakHashMap<>();

	private IntrospectorEx() {
	}

	public static BeanInfoEx getBeanInfoEx( Class<?> beanClass ) throws IntrospectionException {
		synchronized( cache ) {
			BeanInfoEx beanInfo = cache.get( beanClass );
			if( beanInfo == null ) {
				beanInfo = new BeanInfoEx( Introspector.getBeanInfo( beanClass ) );
				cache.put( beanClass, beanInfo );
			}
			return beanInfo;
		}
	}

	/**
	 * Removes the cached bean infos of all classes that the given class loader (or one of its
	 * children) loaded.
	 */
	public static void flushCaches( ClassLoader loader ) {
		synchronized( cache ) {
			for( Iterator<Class<?>> it = cache.keySet().iterator(); it.hasNext(); ) {
				Class<?> cls = it.next();
				if( isLoadedBy( cls, loader ) ) {
					Introspector.flushFromCaches( cls );
					it.remove();
				}
			}
		}
	}

	private static boolean isLoadedBy( Class<?> cls, ClassLoader loader ) {
		for( ClassLoader l = cls.getClassLoader(); l != null; l = l.getParent() ) {
			if( l == loader )
				return true;
		}
		return false;
	}
}
