package com.garvodor;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resolves resource names to URLs through a class loader and converts
 * such URLs back to relative paths.
 */
public final class UrlResolver
{
	/**
	 * The class loader used to find the resources.
	 */
	private final ClassLoader classLoader;

	/**
	 * A base path prefixed to all resource names.
	 */
	private final String basePath;

	/**
	 * The base URL, computed lazily.
	 */
	private String baseUrl;

	/**
	 * Constructs a new resolver without base path.
	 *
	 * @param classLoader The class loader.
	 */
	public UrlResolver( ClassLoader classLoader  )
	{
		// With an empty base path, resource names are looked up exactly as given.
		this( classLoader, "" );
	}

	/**
	 * Constructs a new resolver.
	 *
	 * @param classLoader The class loader.
	 * @param basePath    An additional base path to be prefixed.
	 */
	public UrlResolver( ClassLoader classLoader, String basePath )
	{
		this.classLoader = classLoader;
		this.basePath = basePath;
	}

	/**
	 * Retrieves the URL of the given resource.
	 *
	 * @param url The resource name.
	 * @return The URL or null.
	 * @throws MalformedURLException In case the URL was wrong.
	 */
	public URL getResource( String url )
		throws MalformedURLException
	{
		// add the prefix to the URL
		url = basePath + url;

		// look for a fragment
		int fragmentIndex = url.indexOf( '#' );
		// Without a fragment this is a plain class loader lookup, which may return null.
		if( fragmentIndex < 0 )
			return classLoader.getResource( url );

		// remove the fragment from the URL
		String base = fragmentIndex >= 0 ? url.substring( 0, fragmentIndex ) : url;

		// resolve the part after the last slash relative to the resource
		int slashIndex = url.lastIndexOf( '/' );
		// The relative part keeps the fragment. For example, "doc/page.html#top" resolves base
		// "doc/page.html", then "page.html#top" against it, giving the same file plus the
		// fragment.
		String relative = slashIndex >= 0 ? url.substring( slashIndex + 1 ) : url;
		URL urlBase = classLoader.getResource( base );
		// If the base resource is missing, urlBase is null and a spec without a protocol makes the
		// URL constructor throw MalformedURLException.
		return new URL( urlBase, relative );
	}

	/**
	 * Converts the given URL to a path relative to the base URL.
	 *
	 * @param url The URL to be converted.
	 * @return The relative path, or null.
	 */
	public String toRelativePath( URL url )
	{
		// ensure we have a URL
		if( url == null )
			return null;

		// initialize the base URL if necessary
		if( baseUrl == null )
		{
			try
			{
				// resolve index.html and strip its name to get the base URL
				URL indexUrl = getResource( "index.html" );  // NON-NLS
				if( indexUrl == null )
					return null;
				baseUrl = indexUrl.toExternalForm();
				// Stripping the file name turns ".../help/index.html" into ".../help/". The result
				// is cached only on success; after a failure it is computed again on the next
				// call.
				baseUrl = baseUrl.substring( 0, baseUrl.length() - "index.html".length() ); // NON-NLS
			}
			catch( MalformedURLException e )
			{
				return null;
			}
		}

		// URLs outside of the base cannot be made relative
		String address = url.toExternalForm();
		if( !address.startsWith( baseUrl ) )
			return null;

		// remove everything before
		String relative = address.substring( baseUrl.length() );

		// remove the fragment
		int index = relative.indexOf( '#' );
		// Only the fragment is removed; a query string stays in the result.
		if( index >= 0 )
			relative = relative.substring( 0, index );

		// we are done
		return relative;
	}
}
