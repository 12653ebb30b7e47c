/*
 * Keeps a key list beside the inherited table so that keys() and entrySet() report keys in
 * insertion order. put, putAt, remove and clear each update both the table and the list, and every
 * method locks the instance.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that keep their keys in insertion order (also when stored to XML).
 */
class OrderedProperties
	extends Properties
{
	private final ArrayList<Object> keyList = new ArrayList<>();

	@Override
	public synchronized Object put( Object key, Object value ) {
		Object old = super.put( key, value );
		// A null old value means the key is new; overwriting an existing key keeps its position.
		if( old == null )
			keyList.add( key );
		return old;
	}

	/**
	 * Puts the key at the given index; -1 appends it.
	 */
	synchronized void putAt( int index, String key, String value ) {
		remove( key );
		super.put( key, value );
		// The index applies after the removal: moving a in [a,b,c] to 1 gives [b,a,c], and an
		// index past the end appends.
		keyList.add( (index < 0 || index > keyList.size()) ? keyList.size() : index, key );
	}

	@Override
	public synchronized Object remove( Object key ) {
		Object old = super.remove( key );
		if( old != null )
			keyList.remove( key );
		return old;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		keyList.clear();
	}

	synchronized int indexOfKey( String key ) {
		return keyList.indexOf( key );
	}

	synchronized String keyAt( int index ) {
		return (String) keyList.get( index );
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		// The copy keeps a running enumeration unaffected by later puts or removes.
		return Collections.enumeration( new ArrayList<>( keyList ) );
	}

	@Override
	public synchronized Set<Map.Entry<Object, Object>> entrySet() {
		// Rebuilt on each call; the set is read-only and does not write back to the table.
		LinkedHashMap<Object, Object> ordered = new LinkedHashMap<>();
		for( Object key : keyList )
			ordered.put( key, super.get( key ) );
		return Collections.unmodifiableSet( ordered.entrySet() );
	}
}
