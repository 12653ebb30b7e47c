package com.garvodor;

import java.util.Map;

/**
 * Class loader that retries failed class loads with remapped class or package names.
 */
class RemappingClassLoader
	extends ClassLoaderBase
{
	final DocumentBase config;

	RemappingClassLoader( DocumentBase config, ClassLoader parent ) {
		super( parent );
		this.config = config;
	}

	@Override
	protected Class<?> doLoadClass( String name )
		throws ClassNotFoundException
	{
		// The original name is tried first, and remaps apply only when it fails. If the remapped
		// name fails too, that second exception propagates.
		try {
			// first try the original name
			return super.doLoadClass( name );
		} catch( ClassNotFoundException e ) {
			String newName = remapClassName( name );
			if( newName != null )
				return super.doLoadClass( newName );

			throw e;
		}
	}

	private String remapClassName( String name ) {
		if( config.classRemaps != null ) {
			// check for remapped class
			String newName = config.classRemaps.get( name );
			if( newName != null )
				return newName;
		}

		// An exact class remap wins over package remaps. The first match in map order wins and the
		// rest of the name is kept, so "a.b" to "x.y" turns "a.b.C" into "x.y.C".
		if( config.packageRemaps != null ) {
			// check if package is remapped (perhaps with subPackages)
			for( Map.Entry<String, String> e : config.packageRemaps.entrySet() ) {
				String oldPackage = e.getKey();
				String newPackage = e.getValue();

				// A "subPackages#" entry for the package in the same map also lets subpackages
				// match.
				boolean matches = ComponentRegistry.isChildPath( name, oldPackage, config.packageRemaps.containsKey( "subPackages#" + oldPackage ) );
				if( matches )
					return newPackage.concat( name.substring( oldPackage.length() ) );
			}
		}

		return null;
	}
}
