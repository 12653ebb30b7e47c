/*
 * Caches derived fonts per base font, then per "style:size" key such as "1:12.0". The int overload
 * converts to float, so both overloads share entries, and lookups are synchronized.
 */
package com.garvodor;

import java.awt.Font;
import java.util.HashMap;

/**
 * Derived fonts, created once for each base font, style and size.
 */
class FontCache
{
	private static final HashMap<Font, HashMap<String, Font>> cache = new HashMap<>();

	static Font deriveCachedFont( Font baseFont, int style, int size ) {
		return deriveCachedFont( baseFont, style, (float) size );
	}

	static synchronized Font deriveCachedFont( Font baseFont, int style, float size ) {
		HashMap<String, Font> derived = cache.computeIfAbsent( baseFont, k -> new HashMap<>() );
		return derived.computeIfAbsent( style + ":" + size, k -> baseFont.deriveFont( style, size ) );
	}
}
