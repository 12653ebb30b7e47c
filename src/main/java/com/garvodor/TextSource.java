package com.garvodor;

/**
 * An object that provides keys and texts.
 */
public interface TextSource {
    String getTitle();

    /**
     * Returns the text for a key. getKeys lists the keys this source provides.
     */
    String translate( String key);

    String[] getKeys();
}
