package com.garvodor;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * Parses a help table of contents ("toc") into a tree.
 *
 * The parser will scan all "tocitem"s, store them in a tree model.
 * It also knows about the keys and is able to find the tocitem node
 * belonging to that key.
 */
public class TocTreeLoader
{
	private final Map<String, String> keyMapping;
	private final NamedTreeNode root;

	public TocTreeLoader( InputStream in, Map<String, String> keyMapping )
		throws ProcessingException
	{
		this.keyMapping = keyMapping;
		root = readTocTree( in );
	}

	public NamedTreeNode getRoot() {
		return root;
	}

	public TreePath findTreePath( String key ) {
		return findNodePath( root, key );
	}

	/**
	 * Depth-first, parent before children, and the first match wins. key must not be null. Returns
	 * null when no node matches.
	 */
	private TreePath findNodePath( NamedTreeNode node, String key ) {
		// check this node
		if( key.equals( node.getKey() ) )
			return new TreePath( node.getPath() );

		// recursively check children
		for( int i = 0, count = node.getChildCount(); i < count; i++ ) {
			TreePath treePath = findNodePath( (NamedTreeNode) node.getChildAt( i ), key );
			if( treePath != null )
				return treePath;
		}

		return null;
	}

	//---- Help parser ----------------------------------------------------

	private NamedTreeNode readTocTree( InputStream in )
		throws ProcessingException
	{
		try {
			ParsedEntry rootElem = new FormStreamParser( in ).parse().getRootElement();
			// Supplies the "text" attribute that buildNode requires, for a root element that has
			// none.
			rootElem.setDefaultAttribute( "text", "root" );

			return buildNode( rootElem, "toc" );

		} catch( ProcessingException ex ) {
			throw new ProcessingException( ex );
		}
	}

	private NamedTreeNode buildNode( ParsedEntry tocitemElement, String key )
		throws ProcessingException
	{
		// The root element must be named "toc" and all nested elements "tocitem". The error text
		// says "tocitem" in both cases.
		if( !tocitemElement.getName().equals( key ) )
			throw new ProcessingException( "Element '" + tocitemElement + "' must be a 'tocitem'!" );

		String text = tocitemElement.getAttribute( "text" );
		if( text == null ) {
			throw new ProcessingException( "Element '" + tocitemElement
								+ "' must contain an attribute 'text'!" );
		}

		String target = tocitemElement.getAttribute( "target" );
		String targetKey = null;
		// A target missing from keyMapping is only reported on stderr. The node is still built,
		// with a null key, so findTreePath cannot reach it.
		if( target != null ) {
			targetKey = keyMapping.get( target );
			if( targetKey == null )
				System.err.println( "tocitem target \"" + target + "\" not found in mapping" );
		}

		NamedTreeNode node = new NamedTreeNode( text, targetKey );

		// process child tocitems
		for( Iterator i = tocitemElement.getChildren(); i.hasNext(); )
			node.addChild( buildNode( (ParsedEntry) i.next(), "tocitem" ) );

		return node;
	}
}
