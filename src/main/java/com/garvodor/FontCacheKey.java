/*
 * Cache key that pairs a weakly held font with a style and size, so a lookup does not keep the
 * base font reachable.
 */
package com.garvodor;

import java.awt.Font;
import java.lang.ref.WeakReference;

class FontCacheKey extends WeakReference<Font> {
    final int style;
    final float  size   ;

    FontCacheKey( Font comparison, int style, float size ) {
        super( comparison )     ;
        this.style             = style         ;
        this.size              = size                   ;
    }

    @Override
    public boolean equals ( Object o ) {
        FontCacheKey other = (FontCacheKey) o                                    ;
        // Fonts are compared by identity, not by equals; a key whose font has been cleared matches
        // another cleared key with the same style and size.
        return get( ) == other.get( ) && style == other.style && size == other.size ;
    }

    @Override
    public int hashCode( ) {
        Font f = get( )                                                  ;
        // Size is truncated to int, so for example 12.0f and 12.5f contribute the same value to
        // the hash.
        return ( f != null ? f.hashCode( ) : 0 ) ^ style ^ (int) size            ;
    }
}
