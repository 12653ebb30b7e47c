package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

/**
 * Resource source over a jar file or a directory.
 */
class JarOrDirectorySource
{
	private final File file;
	private final FileSource delegate;

	JarOrDirectorySource( File file ) {
		this.file = file;

		// create delegate FileSource (just once)
		FileSource delegate2 = null;
		try {
			if( file.isFile() ) {
				// The delegate stays null if the file is missing or opening fails. getEntry and
				// listFiles then return null.
				delegate2 = new JarFileSource( file );
			} else if( file.isDirectory() ) {
				delegate2 = new FileResourceLoader( file );
			}
		} catch( IOException ex ) {
			// ignore
		}
		this.delegate = delegate2;
	}

	Resource getEntry( String name ) {
		return (delegate != null) ? delegate.openFile( name ) : null;
	}

	boolean isValid() {
		// With a delegate, its availability decides. Otherwise a file counts as valid only if it
		// opens as a jar.
		if( delegate != null )
			return delegate.isAvailable();

		if( file.isFile() ) {
			// validate jar file by opening it as a jar file

			// ensure that jar file is closed immediately
			try( JarFile jf = new JarFile( file ) ) {
				// successfully opened file as jar file
				return true;
			} catch( IOException ex ) {
				// failed to open file as jar file
				return false;
			}
		} else if( file.isDirectory() )
			return true;

		return false;
	}

	File[] listFiles() {
		return (delegate != null) ? delegate.listFiles() : null;
	}
}
