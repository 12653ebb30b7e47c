package com.garvodor;

import java.io.IOException;

/**
 * Implementations report failures to open a URL as IOException.
 */
public interface HyperlinkHandler
{
    /**
     * Opens the given URL.
     */
    public void openURL( String url )
	    throws IOException;
}
