/*
 * Presents a preferences tree through the AbstractPreferences framework, hiding what the
 * PathPolicy rejects: a key is visible only when its node path and key match, and a child node
 * only when its path matches. The root joins the given filter strings into one policy. Each child
 * made by childSpi wraps the same-named node of the delegate and shares that policy. Writes,
 * removals, node removal, sync and flush go unfiltered to the delegate.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A view of a preferences tree that shows only the nodes and keys that a
 * {@link PathPolicy} selects (used to export a part of the preferences).
 * Writes go to the viewed preferences.
 */
class FilteredPreferences
	extends AbstractPreferences
{
	private final Preferences delegate;
	private final PathPolicy filter;

	FilteredPreferences( Preferences delegate, String[] filters ) {
		// A parentless node named "" is the framework's root; absolutePath and name are overridden
		// to report the delegate's instead.
		super( null, "" );
		this.delegate = delegate;
		this.filter = new PathPolicy( StringUtil.joinWith( filters, ", " ) );
	}

	private FilteredPreferences( FilteredPreferences parent, String name, Preferences delegate ) {
		super( parent, name );
		this.delegate = delegate;
		this.filter = parent.filter;
	}

	/** The path of the viewed node. */
	@Override
	public String absolutePath() {
		return delegate.absolutePath();
	}

	@Override
	public String name() {
		return delegate.name();
	}

	@Override
	protected String getSpi( String key ) {
		return filter.matchesPair( delegate.absolutePath(), key ) ? delegate.get( key, null ) : null;
	}

	@Override
	protected String[] keysSpi() throws BackingStoreException {
		ArrayList<String> keys = new ArrayList<>();
		String path = delegate.absolutePath();
		for( String key : delegate.keys() ) {
			if( filter.matchesPair( path, key ) )
				keys.add( key );
		}
		return keys.toArray( new String[keys.size()] );
	}

	@Override
	protected String[] childrenNamesSpi() throws BackingStoreException {
		ArrayList<String> names = new ArrayList<>();
		for( String name : delegate.childrenNames() ) {
			// A hidden child is left out of childrenNames, but childSpi still opens it when it is
			// asked for by name.
			if( filter.matchesPath( delegate.node( name ).absolutePath() ) )
				names.add( name );
		}
		return names.toArray( new String[names.size()] );
	}

	@Override
	protected AbstractPreferences childSpi( String name ) {
		return new FilteredPreferences( this, name, delegate.node( name ) );
	}

	@Override
	protected void putSpi( String key, String value ) {
		delegate.put( key, value );
	}

	@Override
	protected void removeSpi( String key ) {
		delegate.remove( key );
	}

	@Override
	protected void removeNodeSpi() throws BackingStoreException {
		delegate.removeNode();
	}

	@Override
	protected void syncSpi() throws BackingStoreException {
		delegate.sync();
	}

	@Override
	protected void flushSpi() throws BackingStoreException {
		delegate.flush();
	}
}
