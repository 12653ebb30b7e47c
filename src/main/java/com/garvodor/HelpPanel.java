package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The help viewer: the table of contents and the search (tabs) beside the shown page.
 * Links to pages other than file and jar pages open in the system browser.
 */
@SuppressWarnings( "serial" )
class HelpPanel
	extends JPanel
{
	final HelpSource helpSource;
	final Navigator navigator;

	private final UrlResolver resolver;
	private final JTree tree;
	private final JEditorPane pane;
	private final HyperlinkOpenHandler browser;

	/** Words to mark in the next loaded page (see Navigator.select). */
	private String[] pendingTags;

	HelpPanel( TocTreeLoader toc, UrlResolver resolver ) {
		super( new BorderLayout() );
		this.resolver = resolver;

		helpSource = new HelpSource( toc, resolver );
		navigator = new Navigator();

		pane = new JEditorPane();
		browser = new HyperlinkOpenHandler( this, pane );
		// a page is loaded asynchronously, so its words are marked once it is there
		pane.addPropertyChangeListener( "page", e -> { //NON-NLS
			String[] tags = pendingTags;
			pendingTags = null;
			markWords( tags );
		} );

		tree = new JTree( new DefaultTreeModel( toc.getRoot() ) );
		tree.setRootVisible( false );
		tree.setShowsRootHandles( true );
		tree.addTreeSelectionListener( new TreeSelectionUrlLoader( browser, resolver ) );

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab( "Contents", new JScrollPane( tree ) );
		tabbedPane.addTab( "Search", new SearchPanel( this ) );

		JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT,
			tabbedPane, new JScrollPane( pane ) );
		splitPane.setDividerLocation( ScaleUtils.scale( 220 ) );
		add( splitPane, BorderLayout.CENTER );
	}

	/**
	 * Marks each occurrence (ignoring case) of the given words in the shown page.
	 */
	private void markWords( String[] words ) {
		Highlighter highlighter = pane.getHighlighter();
		highlighter.removeAllHighlights();
		if( words == null || words.length == 0 )
			return;

		Document doc = pane.getDocument();
		String text;
		try {
			text = doc.getText( 0, doc.getLength() ).toLowerCase( Locale.ENGLISH );
		} catch( BadLocationException ex ) {
			return;
		}

		Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter( new Color( 0xffe080 ) );
		for( String word : words ) {
			if( word == null || word.isEmpty() )
				continue;
			String w = word.toLowerCase( Locale.ENGLISH );
			for( int i = text.indexOf( w ); i >= 0; i = text.indexOf( w, i + w.length() ) ) {
				try {
					highlighter.addHighlight( i, i + w.length(), painter );
				} catch( BadLocationException ex ) {
					// ignore
				}
			}
		}
	}

	/**
	 * The URL without query and anchor, so that the anchors of a page give the same page.
	 */
	private static String pageOf( URL url ) {
		return (url != null) ? url.getProtocol() + ':' + url.getHost() + ':' + url.getPort() + url.getPath() : null;
	}

	/**
	 * Finds the entry of the table of contents that shows the given page.
	 */
	private TreePath findPath( NamedTreeNode node, String page ) {
		String key = node.getKey();
		if( key != null ) {
			try {
				if( page.equals( pageOf( resolver.getResource( key ) ) ) )
					return new TreePath( node.getPath() );
			} catch( MalformedURLException ex ) {
				// not this node
			}
		}

		for( int i = 0, count = node.getChildCount(); i < count; i++ ) {
			TreePath path = findPath( (NamedTreeNode) node.getChildAt( i ), page );
			if( path != null )
				return path;
		}
		return null;
	}

	//---- class HelpSource -------------------------------------------------

	/**
	 * The help pages of the table of contents and their search index (built on first search).
	 */
	static class HelpSource
	{
		private final HelpSearch searchIndex = new HelpSearch();

		HelpSource( TocTreeLoader toc, UrlResolver resolver ) {
			searchIndex.setDocumentTree( toc );
			searchIndex.setUrlResolver( resolver );
		}

		HelpSearch getSearchIndex() {
			return searchIndex;
		}
	}

	//---- class Navigator --------------------------------------------------

	/**
	 * Shows pages, e.g. the results of the search.
	 */
	class Navigator
	{
		/**
		 * Shows the page: selects its entry in the table of contents, or shows it alone if
		 * there is none. The given words (e.g. the searched ones) are marked in the page.
		 */
		void select( URL url, String[] tags ) {
			if( url == null )
				return;

			String page = pageOf( url );
			if( page.equals( pageOf( browser.getCurrentUrl() ) ) ) {
				// already shown: no page is loaded
				markWords( tags );
				return;
			}

			pendingTags = tags;
			TreePath path = findPath( (NamedTreeNode) tree.getModel().getRoot(), page );
			if( path != null && !path.equals( tree.getSelectionPath() ) ) {
				tree.setSelectionPath( path );
				tree.scrollPathToVisible( path );
			} else
				browser.openLink( url );
		}
	}
}
