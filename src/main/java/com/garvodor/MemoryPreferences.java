package com.garvodor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;

/**
 * Preferences held in memory only (a project's settings, saved in the project file).
 */
public class MemoryPreferences
	extends AbstractPreferences
{
	private final Map<String, String> values = new LinkedHashMap<>();
	private final Map<String, MemoryPreferences> children = new LinkedHashMap<>();

	/**
	 * @param parent null for the root node, which has the name ""
	 */
	public MemoryPreferences( MemoryPreferences parent, String name ) {
		super( parent, name );
	}

	/**
	 * Whether this node has neither keys nor child nodes.
	 */
	public boolean isEmpty() {
		synchronized( lock ) {
			return values.isEmpty() && children.isEmpty();
		}
	}

	@Override
	protected void putSpi( String key, String value ) {
		values.put( key, value );
	}

	@Override
	protected String getSpi( String key ) {
		return values.get( key );
	}

	@Override
	protected void removeSpi( String key ) {
		values.remove( key );
	}

	@Override
	protected void removeNodeSpi() {
		((MemoryPreferences) parent()).children.remove( name() );
	}

	@Override
	protected String[] keysSpi() {
		return values.keySet().toArray( new String[values.size()] );
	}

	@Override
	protected String[] childrenNamesSpi() {
		return children.keySet().toArray( new String[children.size()] );
	}

	@Override
	protected AbstractPreferences childSpi( String name ) {
		MemoryPreferences child = children.get( name );
		if( child == null ) {
			child = new MemoryPreferences( this, name );
			children.put( name, child );
		}
		return child;
	}

	@Override
	protected void syncSpi() {
		// nothing to sync: memory only
	}

	@Override
	protected void flushSpi() {
		// nothing to flush: memory only
	}
}
