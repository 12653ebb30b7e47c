package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Preferences store that keeps its properties in XML format in a text document.
 */
class XmlPreferencesStore
	implements PreferencesStore
{
	private final FileCopier source;
	private final OrderedProperties properties;

	XmlPreferencesStore( FileCopier source )
		throws IOException
	{
		this.source = source;
		properties = readStore( source );
	}

	@Override
	public Map<String, String> getValues() {
		@SuppressWarnings( "unchecked" )
		Map<String, String> map = (Map<String, String>) (Map<?,?>) properties;
		return map;
	}

	@Override
	public void put( String key, String value, int appendIdx ) {
		// A null value removes the key. An existing key keeps its position, and a new key is
		// placed according to appendIdx.
		if( value != null ) {
			if (this.properties.indexOfKey( key ) >= 0) {
				this.properties.put( key, value );
			}
			else {
				insertKey( key, value, appendIdx );
			}
		}
		else {
			this.properties.remove( key );
		}
	}

	@Override
	public void rename( String toKey, String fromKey, String value, int fromAppendIdx ) {
		if( toKey.equals( fromKey ) ) {
			put( fromKey, value, fromAppendIdx );
			return;
		}

		// replace 'toKey' with 'fromKey', keeping the position of 'toKey'
		int toIdx = this.properties.indexOfKey( toKey );
		int fromIdx = this.properties.indexOfKey( fromKey );

		if( toIdx >= 0 ) {
			// remove both keys and insert 'fromKey' at the position of 'toKey'
			if( fromIdx >= 0 )
				this.properties.remove( fromKey );
			toIdx = this.properties.indexOfKey( toKey );
			this.properties.remove( toKey );
			if( value != null )
				this.properties.putAt( toIdx, fromKey, value );
		}
		else {
			// only 'fromKey' found
			if( fromIdx >= 0 ) {
				if( value != null )
					this.properties.put( fromKey, value );
				else
					this.properties.remove( fromKey );
			} else {
				// neither from nor to found
				if( value != null )
					insertKey( fromKey, value, fromAppendIdx );
			}
		}
	}

	private void insertKey( String key, String value, int appendIdx )
	{
		int idx = -1;

		// Any non-zero appendIdx leaves idx at -1, the append-at-end index.
		if( appendIdx == 0 ) {
			// insert near the most similar existing key
			idx = findInsertIndex( key );
		}

		this.properties.putAt( idx, key, value );
	}

	@Override
	public void flush()
	{
		// A write failure is only printed. The document text stays as it was and the caller is not
		// told.
		try {
			writeStore( properties, source );
		} catch( IOException ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Find index to insert 'newKey' into unsorted list of keys,
	 * next to the existing key that matches best.
	 * Returns -1 to append at end.
	 */
	private int findInsertIndex( String newKey )
	{
		char[] newKeyPattern = newKey.toLowerCase().toCharArray();
		int bestIndex = -1; // the index to insert
		int bestSimLen = -1; // similarity length
		boolean bestSimPrefixTooShort = true;
		IntHolder simLen = new IntHolder();

		int count = this.properties.size();
		for( int idx = 0; idx < count; idx++ ) {
			// determine similarity of 'key' to newKey
			int matched = StringMatcher.compareIgnoreCase( newKeyPattern, this.properties.keyAt( idx ), simLen );

			// On equal similarity, a later key takes over only when the current best's prefix was
			// not too short.
			if( simLen.value > bestSimLen || (simLen.value == bestSimLen && !bestSimPrefixTooShort)) {
				// found better match

				bestIndex = idx;
				bestSimLen = simLen.value;
				bestSimPrefixTooShort = (matched < 0);
			}
		}

		// Inserts before a best match whose prefix was too short, otherwise after it.
		if( bestIndex >= 0 && bestSimPrefixTooShort )
			return bestIndex;

		return (bestIndex >= 0) ? bestIndex + 1 : -1;
	}

	static Map<String, String> loadMap( FileCopier source )
		throws IOException
	{
		@SuppressWarnings( "unchecked" )
		Map<String, String> properties = (Map<String, String>) (Map<?,?>) readStore( source );
		return properties;
	}

	private static OrderedProperties readStore(FileCopier source) throws IOException
	{
		// The read lock keeps the text unchanged while it is parsed.
		source.readLock();
		try {
			return parseStore( source );
		} finally {
			source.readUnlock();
		}
	}

	private static OrderedProperties parseStore( FileCopier source )
		throws IOException
	{
		String text = source.getText();
		OrderedProperties properties = new OrderedProperties();
		properties.loadFromXML( new ByteArrayInputStream( text.getBytes( StandardCharsets.UTF_8 ) ) );
		return properties;
	}

	private static void writeStore( OrderedProperties properties, FileCopier source )
		throws IOException
	{
		// replace text in single range
		int len = source.getLength();
		// The extra 1000 is only a sizing hint for the buffer.
		ByteArrayOutputStream buf = new ByteArrayOutputStream( len + 1000 ); // initial capacity
		// storeToXML without a charset writes UTF-8, which matches the decoding below.
		properties.storeToXML( buf, null );
		// The whole document is replaced in a single replace call.
		source.replace( 0, len, buf.toString( "UTF-8" ) );
	}
}
