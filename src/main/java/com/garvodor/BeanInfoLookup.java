/*
 * Maps a javax.swing or java.awt class to a class named after its simple name plus "BeanInfo" in a
 * matching package under com.garvodor.swing.beaninfo. That class is loaded through this class's
 * own loader, and only the single shared instance can be used.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

public class BeanInfoLookup
	extends Lookup<ListBundleBase, Object>
{
	public static final BeanInfoLookup INSTANCE = new BeanInfoLookup();

	private BeanInfoLookup() {}

	@Override
	@SuppressWarnings("unchecked")
	public Class<? extends ListBundleBase> lookupClass( Class<? extends Object> key ) {
		String classname = key.getName();

		String beanInfoClassname;
		if( classname.startsWith( "javax.swing." ) )
			beanInfoClassname = "com.garvodor.swing.beaninfo.swing." + StringUtil.simpleNameOf( classname ) + "BeanInfo";
		else
		if( classname.startsWith( "java.awt." ) )
			beanInfoClassname = "com.garvodor.swing.beaninfo.awt." + StringUtil.simpleNameOf( classname ) + "BeanInfo";
		else
			return null;

		// Any load failure, such as a missing class, yields null, the same result as a class from
		// another package.
		try {
			return (Class<? extends ListBundleBase>) getClass().getClassLoader().loadClass( beanInfoClassname );
		} catch( Exception ex ) {
			// ignore
			return null;
		}
	}
}
