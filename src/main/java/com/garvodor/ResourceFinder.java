/*
 * Interface with one method that returns a raw Collection for a search context and a fragment
 * string.
 */
package com.garvodor;

import java.util.Collection;

public interface ResourceFinder
{
	public Collection find( SearchContext classPath, String fragment );
}
