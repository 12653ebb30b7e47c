/*
 * Shares CachedJarFile instances per file version. The key joins the canonical path, modification
 * time and length, so a rewritten file gets a fresh instance. Weak references let unused instances
 * be collected, and purgeCleared drops their map entries. Both methods lock the class.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

class WeakFileCache
{
	private WeakFileCache() {}

	private static final HashMap<String, WeakReference<CachedJarFile>> cache = new HashMap<>();


	static synchronized CachedJarFile getCached( File file ) throws IOException {
		long lastModified = file.lastModified();
		// File.lastModified returns 0 for a missing or unreadable file, so such files are never
		// cached.
		if( lastModified == 0 )
			return new CachedJarFile( file );

		String key = file.getCanonicalPath() + '#' + lastModified + '&' + file.length();
		WeakReference<CachedJarFile> cachedRef = cache.get( key );
		if( cachedRef != null ) {
			CachedJarFile cachedFile = cachedRef.get();
			if( cachedFile != null )
				return cachedFile;
		}

		CachedJarFile cachedFile = new CachedJarFile( file );
		cache.put( key, new WeakReference<>( cachedFile ) );
		return cachedFile;
	}

	static synchronized void purgeCleared()
	{
		cache.values().removeIf( ref -> ref.get() == null );
	}
}
