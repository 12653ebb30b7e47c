/*
 * Turns resource paths into ImageEntry objects relative to the form cache's file. A directory
 * becomes a file-path root; any other file becomes the base of a jar: URL. Results are cached per
 * path.
 */
package com.garvodor;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

class ResourceLocator
{
	final FormElement owner;
	final String rootPath;
	final String jarBaseUrl;

	final String name;
	private final HashMap<String,ImageEntry> cache = new HashMap<>();

	ResourceLocator( FormElement container, FormCache formCache, String resourcePath )
	{
		owner = container;
		name = resourcePath;

		File file = formCache.getFile();
		rootPath = file.getAbsolutePath();
		// A non-directory file is treated as an archive, so a file at /lib/a.jar gives the base
		// jar:file:/lib/a.jar!/.
		jarBaseUrl = file.isDirectory()
			? null
			: "jar:" + file.toURI() + "!/";//NON-NLS
	}

	ImageEntry getResource( String path )
	{
		return cache.computeIfAbsent( path, key -> {

			if( jarBaseUrl != null ) {
				try {
					URL url = new URL( jarBaseUrl.concat( path ) );
					return new ImageEntry( url );
				} catch( MalformedURLException ex ) {
					// ignore
				}
			} else {
				String imagePath = rootPath + '/' + (path);
				return new ImageEntry( imagePath );
			}

			// A malformed URL gives null, and computeIfAbsent stores nothing for null, so that
			// path is tried again on the next call.
			return null;
		} );
	}
}
