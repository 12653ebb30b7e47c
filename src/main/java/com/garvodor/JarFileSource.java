/*
 * Opens the jar once in the constructor and serves its entries as Resource objects; the JarFile
 * stays open for the life of this source, and every resource reads its stream through that shared
 * handle.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Files of a jar file. The jar stays open while this source is used.
 */
class JarFileSource
	extends FileSource
{
	private final File file;
	private final JarFile jarFile;

	JarFileSource( File file ) throws IOException {
		this.file = file;
		this.jarFile = new JarFile( file );
	}

	@Override
	Resource openFile( String name ) {
		JarEntry entry = jarFile.getJarEntry( name );
		// A name with no entry gives null, so callers must check before using the resource.
		if( entry == null )
			return null;

		return new Resource() {
			@Override
			URL getResourceUrl() {
				try {
					return new URL( "jar:" + file.toURI().toURL() + "!/" + name ); //NON-NLS
				} catch( MalformedURLException ex ) {
					return null;
				}
			}

			@Override
			InputStream getInputStream() throws IOException {
				return jarFile.getInputStream( entry );
			}
		};
	}

	@Override
	boolean isAvailable() {
		// Checks the file on disk, not the open handle.
		return file.isFile();
	}
}
