package com.garvodor;

import java.io.IOException;

/**
 * Service used to open URLs.
 * The URL opener must be set before {@link #openURL(String)} is used.
 */
public class UrlOpener
{
	private static HyperlinkHandler urlOpener;

	public static HyperlinkHandler getUrlOpener() {
		return urlOpener;
	}

	public static void setUrlOpener(HyperlinkHandler opener) {
		urlOpener = opener;
	}

	/**
	 * Throws NullPointerException if setUrlOpener has not been called first.
	 */
	public static void openURL(String url) throws IOException {
		urlOpener.openURL(url);
	}

}
