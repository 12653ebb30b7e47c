package com.garvodor;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JOptionPane;

/**
 * Facilitate searching of Help topics.
 *
 * The search index is built on first use.
 */
public
class HelpSearch
	implements SearchContext
{
	/**
	 * Delegate to which this object will pass URLs.
	 */
	private UrlResolver urlResolver;

	/**
	 * Root of all of the help documents.
	 */
	private TocTreeLoader documentTree;

	/**
	 * Object which facilitates searches of the help documents.
	 * This value will be null if no help documents have been
	 * indexed.
	 * @see #search
	 */
	private StringBundleData helpIndex;

	/**
	 * Object that computes match scores.
	 * @see #getScorer
	 * @see #setScorer
	 */
	private SearchScorer scorer;

	/**
	 * @see #getRegistry
	 * @see #setRegistry
	 */
	private ListenerRegistry registry;

	/**
	 * Provides a means by which for HelpSearch to get the actual URLs
	 * for help "pages."
	 * @see #getResourceListProvider
	 * @see #setResourceListProvider
	 */
	private ResourceListProvider resourceListProvider;

	/**
	 * Build a search object and initialize its listeners.
	 */
	public HelpSearch() {
		super();
		setScorer( null );
		setRegistry( null );
		setResourceListProvider( null );
	}


	/**
	 * Accept a reference to the object to which we can pass URLs.
	 * This method must be called before any searches will be executed.
	 */
	public synchronized void setUrlResolver(UrlResolver urlResolver) {
		this.urlResolver = urlResolver;
	}


	/**
	 * Accept a reference to the Help root.
	 * This method must be called before any searches will be executed.
	 */
	public synchronized void setDocumentTree( TocTreeLoader documentTree ) {
		this.documentTree = documentTree;
	}


	/**
	 * Get the object that computes match scores.
	 */
	private synchronized SearchScorer getScorer() {
		if( scorer == null ) {
			scorer = new RatioConverter();
		}
		return( scorer );
	} // getScorer()


	/**
	 * Accept a reference to an object that knows how to compute
	 * matching scores.
	 */
	private synchronized void setScorer( SearchScorer scorer ) {
		this.scorer = scorer;
	} // setScorer()


	/**
	 * Get the object's list of listeners and pass the current
	 * search index to it.
	 */
	public synchronized ListenerRegistry getRegistry() {
		if( registry == null ) {
			registry = new CaseInsensitiveNameIndex();
		}
		registry.dispatch( helpIndex );
		return( registry );
	} // getRegistry()


	/**
	 * Set the list of listeners.
	 */
	private synchronized void setRegistry( ListenerRegistry registry ) {
		this.registry = registry;
	} // setRegistry()


	/**
	 * Get the object that knows how to retrieve a list of
	 * URLs representing the help pages.
	 */
	public synchronized ResourceListProvider getResourceListProvider() {
		if( resourceListProvider == null ) {
			resourceListProvider = new WordSplitter();
		}
		return( resourceListProvider );
	} // getResourceListProvider()

	/**
	 * Accept a reference to the object which can return a list of
	 * URLs which represent the help resources.
	 * @see #getResourceListProvider
	 */
	private synchronized void setResourceListProvider( ResourceListProvider resourceListProvider ) {
		this.resourceListProvider = resourceListProvider;
	} // setResourceListProvider()

	/**
	 * Given a search string, exercise the search engine, returning
	 * a collection of search results.
	 *
	 * @param queryString String entered by the user which drives the search.
	 *
	 * @return A collection of search results; empty if there is no search index.
	 *
	 * @see #ensureIndex
	 */
	public synchronized Collection search(String queryString) {
		ensureIndex();
		if( helpIndex == null ) {
			return( Collections.EMPTY_LIST );
		}

		return getScorer().score( this, queryString );
	} // search()

	/**
	 * Given the element in the HelpDocument tree, get the URL from the
	 * search table.
	 *
	 * @param element name of an html anchor without the leading '#'
	 *
	 * @return URL of the index entry for the element
	 */
	public synchronized URL urlFor( String element )
	{
		ensureIndex();
		if( element == null ) {
			return( null );
		}
		if( helpIndex == null ) {
			return( null );
		}
		ScaleInfo entry = (ScaleInfo) helpIndex.getEntries().get(element.toLowerCase());
		if( entry != null ) {
			return( entry.getUrl() );
		} else {
			return( null );
		}
	} // urlFor()

	/**
	 * Ensure that there is a search index to query.
	 * The index is only built once the document tree and the URL resolver are set.
	 * @see #search
	 */
	private void ensureIndex() {
		if( documentTree == null ) {
			return;
		}
		if( urlResolver == null ) {
			return;
		}
		if( helpIndex != null ) {
			return;
		}
		HelpIndexBuilder helpIndexBuilder = new HelpIndexBuilder( documentTree, urlResolver );
		try {
			helpIndex = helpIndexBuilder.buildIndex();
		} catch( ProcessingException e ) {
			JOptionPane.showMessageDialog(
				null,
				"Seach engine could not be initialized.",
				"Search Engine Error",
				JOptionPane.ERROR_MESSAGE);
		}
	} // ensureIndex()
}
