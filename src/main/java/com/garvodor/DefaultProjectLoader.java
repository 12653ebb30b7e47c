/*
 * A project class loader that resolves native libraries by checking each library path of the
 * global context for the platform-specific file name before deferring to the superclass.
 */
package com.garvodor;

import java.io.File;

class DefaultProjectLoader
	extends DirClassLoader
{
	DefaultProjectLoader( String[] libraryPaths, ClassLoader parent ) {
		super( libraryPaths, null, null, parent );
	}

	@Override
	protected String findLibrary( String libname ) {
		// search in library paths
		for( String libraryPath : FormGlobals.getContext().getLibraryPaths() ) {
			File file = new File( libraryPath, System.mapLibraryName( libname ) );
			if( file.exists() )
				return file.getAbsolutePath();
		}

		return super.findLibrary( libname );
	}
}
