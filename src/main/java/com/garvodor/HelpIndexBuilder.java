package com.garvodor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.text.ChangedCharSetException;

/**
 * Builds a {@link StringBundleData} for all help pages of a {@link TocTreeLoader}.
 * The index is built from the keywords found in the pages.
 *
 * <p>
 * Needs to know about links in the documents and whether those links are valid.
 * Therefore parses each page before the index is build (even if the page is not reachable).
 */
public class HelpIndexBuilder
{
	private final TocTreeLoader documentTree;
	private final UrlResolver urlResolver;

	/**
	 * Creates a help index builder for all pages within a document tree.
	 *
	 * @param documentTree the document tree
	 * @param urlResolver  resolves URLs within documentTree to actual URLs of the content
	 */
	public HelpIndexBuilder( TocTreeLoader documentTree, UrlResolver urlResolver )
	{
		this.documentTree = documentTree;
		this.urlResolver = urlResolver;
	}

	/**
	 * Build the helpIndex for all help pages.
	 * WARNING: blocks until all pages are parsed!
	 *
	 * @return the helpIndex
	 * @throws ProcessingException if a needed URL is invalid
	 */
	public StringBundleData buildIndex()
		throws ProcessingException
	{
		// get all document URLs from document tree
		HashSet<UrlEntry> urls = new HashSet<>();
		collectUrls( documentTree.getRoot(), urls );

		// recursively process URLs
		Set<HelpIndexParser> indexParsers = loadPages( urls );

		// build index
		Set<NamedGroup> keys = groupKeys( indexParsers );
		Map<String, ScaleInfo> keyMap = indexByKey( indexParsers );

		return new StringBundleData( keys, keyMap );
	}

	/**
	 * Collect all URLs of the document tree nodes.
	 *
	 * @param node the tree node
	 * @param list receives the URLs
	 * @throws ProcessingException if a needed URL is invalid
	 */
	private void collectUrls( NamedTreeNode node, Set<UrlEntry> list )
		throws ProcessingException
	{
		URL url = null;

		// Nodes without a key add no URL, but their children are still visited. A resolve failure
		// aborts the whole build.
		String urlStr = node.getKey();
		if( urlStr != null ) {
			try {
				url = urlResolver.getResource( urlStr );
			} catch( IOException ex ) {
				throw new ProcessingException( ex );
			}
			url = normalizeUrl( url );
		}
		if( url != null )
			list.add( new UrlEntry( url ) );

		for( int i = 0, count = node.getChildCount(); i < count; i++ )
			collectUrls( (NamedTreeNode) node.getChildAt( i ), list );
	}

	/**
	 * Recursively parses the URLs and the URLs references therein.
	 *
	 * @param initialUrls the initial set of URLs to process
	 * @return the parsed pages
	 * @throws ProcessingException if a needed URL is invalid
	 */
	private Set<HelpIndexParser> loadPages( Set<UrlEntry> initialUrls )
		throws ProcessingException
	{
		Set<UrlEntry> urls = new HashSet<>( initialUrls );
		Map<URL, HelpIndexParser> parsers = new HashMap<>();

		// Work list: each parsed page adds its not yet parsed file and jar links.
		while( !urls.isEmpty() ) {
			// get URL from set (and remove it)
			UrlEntry urlEntry = urls.iterator().next();
			urls.remove( urlEntry );
			URL url = urlEntry.getUrl();

			// verify URL
			if( !isReachable( url ) ) {
				// Unreachable URLs never enter parsers, so each page linking to one queues and
				// reports it again.
				System.err.println( "'" + urlEntry.getAltUrl() +
					"' contains invalid URL '" + url + "'." );
				continue;
			}

			// parse page with given URL
			HelpIndexParser parser;
			// Pages that fail to parse are logged and skipped; the build continues.
			try {
				parser = new HelpIndexParser( url );
			} catch( ChangedCharSetException ex ) {
				// page declares a different character set
				System.err.println( url );
				System.err.println( ex.getCharSetSpec() );
				continue;
			} catch( IOException ex ) {
				System.err.println( url );
				ex.printStackTrace();
				continue;
			}

			// add parser to map
			parsers.put( url, parser );

			// add all referenced URLs to the set to parse
			for( String link : parser.getLinks() ) {
				URL linkUrl;
				try {
					linkUrl = new URL( url, link );
				} catch( MalformedURLException ex ) {
					// A malformed link aborts the whole build rather than being skipped.
					throw new ProcessingException( ex );
				}
				linkUrl = normalizeUrl( linkUrl );
				// Only file and jar links are followed; pages under other protocols are neither
				// parsed nor indexed.
				if( linkUrl == null ||
					(!"file".equals( linkUrl.getProtocol() ) && !"jar".equals( linkUrl.getProtocol() )) )
					continue;

				// skip pages that were already parsed
				if( parsers.containsKey( linkUrl ) )
					continue;

				urls.add( new UrlEntry( linkUrl, url ) );
			}
		}

		// Holds one parser per normalized URL.
		return new HashSet<>( parsers.values() );
	}

	/**
	 * Groups the keys (words) of all parsed pages.
	 *
	 * @param parsers the parsed pages
	 * @return the keys
	 */
	private Set<NamedGroup> groupKeys( Collection<HelpIndexParser> parsers )
	{
		// One group per exact keyword string, collecting that keyword's counts from every page.
		Map<String, NamedGroup> map = new HashMap<>();

		for( HelpIndexParser parser : parsers ) {
			// get all keywords of the parsed page
			for( CountedKey countedKey : parser.getKeywords() ) {
				String keyStr = countedKey.getName();

				// get / create List
				NamedGroup key = map.get( keyStr );
				if( key == null ) {
					key = new NamedGroup( keyStr );
					map.put( keyStr, key );
				}

				// add counted entry to list
				key.addElement( countedKey );
			}
		}

		return new HashSet<>( map.values() );
	}

	/**
	 * Create a map with the page's key as map key.
	 *
	 * @param parsers the parsed pages
	 * @return the keys
	 */
	private Map<String, ScaleInfo> indexByKey( Set<HelpIndexParser> parsers )
	{
		Map<String, ScaleInfo> map = new HashMap<>();

		for( HelpIndexParser parser : parsers ) {
			ScaleInfo entry = parser.getHelpDocument();
			String name = entry.getDescription();
			if( name == null )
				continue;
			// Keys are lowercased, so keys differing only in case collide. On a duplicate the
			// entry put last wins, which follows the set's iteration order.
			name = name.toLowerCase();

			// check for duplicate key
			if( map.containsKey( name ) ) {
				System.err.println( "Key '" + name + "' specified for '" +
					entry.getUrl() + "' already used within '" +
					map.get( name ).getUrl() + "'." );
			}

			map.put( name, entry );
		}

		return map;
	}

	/**
	 * Creates a normalized URL, which dropped the query, anchor etc.
	 *
	 * @param url the URL
	 * @return the normalized URL
	 * @throws ProcessingException if a needed URL is invalid
	 */
	private URL normalizeUrl( URL url )
		throws ProcessingException
	{
		// Example: file:/help/a.html#top becomes file:/help/a.html, so links to different anchors
		// of one page resolve to one entry.
		if( url == null )
			return null;

		try {
			return new URL( url.getProtocol(), url.getHost(), url.getPort(), url.getFile() );
		} catch( MalformedURLException ex ) {
			throw new ProcessingException( ex );
		}
	}

	/** Checks whether a URL is reachable (e.g. existing file) */
	private boolean isReachable( URL url )
	{
		try {
			// Any IOException, including a missing file, counts as unreachable; the stream is
			// closed right away.
			url.openStream().close();
			return true;
		} catch( IOException ex ) {
			return false;
		}
	}
}
