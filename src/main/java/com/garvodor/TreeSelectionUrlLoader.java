/*
 * On each change of the lead tree selection, shows the URL that the resolver returns for the
 * selected node's key.
 */
package com.garvodor;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * A tree selection listener that shows the URL resolved from the selected node's key.
 *
 * 
 */
public final class TreeSelectionUrlLoader
	implements TreeSelectionListener
{
	private final ActionHost browser;
	private final UrlResolver resolver;

	public TreeSelectionUrlLoader( ActionHost browser, UrlResolver resolver ) {
		this.browser = browser;
		this.resolver = resolver;
	}

	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		TreePath path = e.getNewLeadSelectionPath();
		// Null when the selection is cleared, and then nothing is shown.
		if( path == null )
			return;

		// Every node in the tree must be a NamedTreeNode, or this cast throws.
		String key = ((NamedTreeNode) path.getLastPathComponent()).getKey();
		if( key == null )
			return;

		// Without a resolver, selection changes are ignored.
		if( resolver != null ) {
			try {
				URL r = resolver.getResource( key );
				// A missing resource is only reported on standard error, and showUrl is still
				// called with null.
				if( r == null )
					System.err.println( "\"" + key + "\" not found." );
				browser.showUrl( r );
			} catch( MalformedURLException ex ) {
				ex.printStackTrace();
			}
		}
	}
}
