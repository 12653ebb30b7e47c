/*
 * Maps '/'-separated resource names onto files under one directory: openFile returns a Resource
 * only for an existing regular file, building its URL and stream from that file on each call, and
 * isAvailable tells whether the directory exists.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Files of a directory; names use '/' as separator.
 */
class FileResourceLoader
	extends FileSource
{
	private final File dir;

	FileResourceLoader( File dir ) {
		this.dir = dir;
	}

	@Override
	Resource openFile( String name ) {
		File file = new File( dir, name.replace( '/', File.separatorChar ) );
		// Directories and missing paths both give null.
		if( !file.isFile() )
			return null;

		return new Resource() {
			@Override
			URL getResourceUrl() {
				try {
					return file.toURI().toURL();
				} catch( MalformedURLException ex ) {
					return null;
				}
			}

			@Override
			InputStream getInputStream() throws IOException {
				return new FileInputStream( file );
			}
		};
	}

	@Override
	boolean isAvailable() {
		return dir.isDirectory();
	}

	@Override
	File[] listFiles() {
		return dir.listFiles();
	}
}
