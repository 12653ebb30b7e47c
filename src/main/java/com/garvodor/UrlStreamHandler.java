package com.garvodor;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * A URL stream handler that opens connections on a cached jar file.
 */
class UrlStreamHandler
	extends URLStreamHandler
{
	// init data
	private final CachedJarFile jarFile;
	
	UrlStreamHandler( CachedJarFile jarFile ) { 
		this.jarFile = jarFile;
	}

	/**
	 * Every connection opened through this handler reads from the same cached jar, regardless of
	 * the URL.
	 */
	@Override
	protected URLConnection openConnection( URL u ) throws MalformedURLException {
		return new CachedJarConnection( jarFile, u );
	}
}
