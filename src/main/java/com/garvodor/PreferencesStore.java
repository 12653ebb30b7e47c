package com.garvodor;

import java.util.Map;

/**
 * Key/value store of a preferences file (properties text or XML properties).
 */
interface PreferencesStore
{
	Map<String, String> getValues();

	/**
	 * Sets a value; null removes the key. A new key goes next to the most similar key if
	 * index is 0, else at the end.
	 */
	void put( String key, String value, int index );

	/**
	 * Renames oldKey to newKey (keeping its place) and sets its value; null removes it.
	 */
	void rename( String oldKey, String newKey, String newValue, int index );

	/** Writes pending changes to the document. */
	void flush();
}
