package com.garvodor;

import java.net.URL;

/**
 * Describes a resource by name, URL, scale and tags.
 */
public class ResourceEntry
{
	/**
	 * The name of the resource
	 */
	private final String name;

	/**
	 * The url of the resource
	 */
	private final URL url;

	/**
	 * Scale factor of the resource
	 */
	private final double scale;

	/**
	 * Optional tags associated with the resource
	 */
	private final String[] tags;

	public ResourceEntry(String name,URL url,double scale,String[] tags)
	{
		this.name=name;
		this.url=url;
		this.scale=scale;
		this.tags=tags;
	}

	public String getName()
	{
		return(name);
	}

	public URL getUrl()
	{
		return(url);
	}

	public double getScale()
	{
		return(scale);
	}

	public String[] getTags()
	{
		return(tags);
	}

	/**
	 * @return Returns the value provided by <code>getName</code>.
	 */
	@Override
	public String toString()
	{
		return(name);
	}
}
