package com.garvodor.model;

/**
 * A localized property value: a key in a resource bundle.
 */
public interface IFormMessage
{
	/**
	 * The resource bundle, or null for the form's bundle.
	 */
	String getBaseName();

	String getKey();
}
