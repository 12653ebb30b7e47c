package com.garvodor;

import java.net.URL;

/**
 * A URL with an optional alternative URL.
 *
 * Equality, hashing and the string form use the primary URL only.
 */
class UrlEntry {
    private final URL altUrl;
    private final URL url;

    /**
     * Single-URL form; getAltUrl then returns null.
     */
    UrlEntry(URL url) {
        this(url, null);
    }

    public UrlEntry(URL url, URL altUrl) {
        this.url = url;
        this.altUrl = altUrl;
    }

    final URL getAltUrl() {
        return altUrl;
    }

    public URL getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url.toString();
    }

    @Override
    public int hashCode() {
        // The primary URL must be non-null. java.net.URL hashing and equality may resolve host
        // names, so these calls can block.
        return url.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof UrlEntry)
                && url.equals(((UrlEntry) o).getUrl());
    }
}
