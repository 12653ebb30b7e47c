package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

/**
 * Resolves classes and bean infos using a class loader.
 */
public class ClassLoaderBase
	implements BeanInfoResolver
{
	private final ClassLoader loader;

	public ClassLoaderBase( ClassLoader loader ) {
		this.loader = loader;
	}

	/*---- interface BeanInfoResolver -----------------------------------------*/

	/**
	 * get beanInfo for Class
	 */
	@Override
	public BeanInfoEx getBeanInfo( Class<?> clazz ) {
		// Any Throwable, Errors included, is printed and turned into null, so callers must handle
		// a missing bean info.
		try {
			return IntrospectorEx.getBeanInfoEx( clazz );
		} catch( Throwable ex ) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public BeanInfoEx getBeanInfoByName( String byName ) {
		Class clazz = loadClass( byName );
		if( clazz == null )
			return null;
		return getBeanInfo( clazz );
	}

	/**
	 * A null name gives null. Any failure while loading is printed and also gives null.
	 */
	@Override
	public Class<?> loadClass( String className ) {
		// check parameter
		if( className == null )
			return null;

		try {
			// load class
			return doLoadClass( className );
		} catch( Throwable ex ) {
			ex.printStackTrace();
			return null;
		}
	}

	protected Class<?> doLoadClass( String className )
		throws ClassNotFoundException
	{
		return loader.loadClass( className );
	}

	@Override
	public boolean isClassAvailable( String className ) {
		// A DirClassLoader answers this itself. Any other loader counts the class as available
		// when it finds the class file resource for this name, or the resource of a name that
		// already is a resource path (e.g. "a/b/C.class").
		if( loader instanceof DirClassLoader )
			return ((DirClassLoader)loader).isClassAvailable( className );

		// class is available if it can be found by the class loader
		String name = className.endsWith( ".class" ) || className.indexOf( '/' ) >= 0 //NON-NLS
			? className
			: className.replace( '.', '/' ).concat( ".class" ); //NON-NLS
		return loader.getResource( name ) != null;
	}
}
