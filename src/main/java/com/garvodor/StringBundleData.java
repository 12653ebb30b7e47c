/*
 * Copies a key set and an entry map into its own collections and exposes them only as read-only
 * views.
 */
package com.garvodor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StringBundleData {
	private final Set keySet = new HashSet();
	private final Map entryMap = new HashMap();

	/**
	 * A null keySet gives an empty key set. Later changes to the caller's collections do not reach
	 * the copies.
	 */
	public StringBundleData( Set keySet, Map entryMap ) {
		this.keySet.clear();
		if( keySet != null )
			this.keySet.addAll( keySet );
		this.entryMap.putAll( entryMap );
	}

	public Set getKeys() {
		return Collections.unmodifiableSet( keySet );
	}

	public Map getEntries() {
		return Collections.unmodifiableMap( entryMap );
	}
}
