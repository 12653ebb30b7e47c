/*
 * Interface that supplies a name for display.
 */
package com.garvodor;

public interface SourceProvider
{
	String getDisplayName();
}
