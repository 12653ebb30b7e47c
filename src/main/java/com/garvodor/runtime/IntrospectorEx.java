package com.garvodor.runtime;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiFunction;

/**
 * Introspects bean classes and caches the results as {@link BeanInfoEx}.
 */
public class IntrospectorEx
{
	private static final Map<Class<?>, BeanInfoEx> cache = new WeakHashMap<>();
	private static BiFunction<Class<?>, BeanInfo, BeanInfo> beanInfoProcessor;

	private IntrospectorEx() {
	}

	public static BeanInfoEx getBeanInfoEx( Class<?> beanClass ) throws IntrospectionException {
		synchronized( cache ) {
			BeanInfoEx beanInfo = cache.get( beanClass );
			if( beanInfo == null ) {
				BeanInfo info = Introspector.getBeanInfo( beanClass );
				if( beanInfoProcessor != null )
					info = beanInfoProcessor.apply( beanClass, info );
				beanInfo = new BeanInfoEx( info );
				cache.put( beanClass, beanInfo );
			}
			return beanInfo;
		}
	}

	/**
	 * The designer installs the processing of its bean annotations and derived settings here
	 * (the runtime does not depend on it); bean infos cached before are dropped.
	 */
	public static void setBeanInfoProcessor( BiFunction<Class<?>, BeanInfo, BeanInfo> processor ) {
		synchronized( cache ) {
			beanInfoProcessor = processor;
			cache.clear();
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
