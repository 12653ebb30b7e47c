package com.garvodor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A connection to an entry of a cached jar file. The entry name is the part of the URL path
 * after "!/" (as in jar URLs), else the path without its leading slash.
 */
class CachedJarConnection
	extends URLConnection
{
	private final CachedJarFile jarFile;
	private final String entryName;

	CachedJarConnection( CachedJarFile jarFile, URL url ) {
		super( url );
		this.jarFile = jarFile;

		String path = url.getPath();
		int sep = path.indexOf( "!/" );
		entryName = (sep >= 0) ? path.substring( sep + 2 )
			: path.startsWith( "/" ) ? path.substring( 1 ) : path;
	}

	@Override
	public void connect() throws IOException {
		if( connected )
			return;
		if( !jarFile.containsEntry( entryName ) )
			throw new FileNotFoundException( url.toString() );
		connected = true;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		connect();
		return jarFile.getEntryStream( entryName );
	}

	@Override
	public int getContentLength() {
		return jarFile.getEntrySize( entryName );
	}
}
