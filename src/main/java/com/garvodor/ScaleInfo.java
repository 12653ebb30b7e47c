/*
 * Read-only description: URL, name, description text and a word count.
 */
package com.garvodor;

import java.net.URL;

public
interface ScaleInfo
{
	URL getUrl();

	String getName();

	String getDescription();

	int getWordCount();
}
