package com.garvodor;

import java.util.ArrayList;

/**
 * Selects preferences by path. Each filter is the absolute path of a node (the node with its keys
 * and sub-nodes) or "path:key" (one key of a node).
 */
class PreferencesFilter
{
	private final String[] nodePaths;
	private final String[] keyPaths;

	/**
	 * @param filters filters separated by commas
	 */
	PreferencesFilter( String filters ) {
		this( StringUtil.tokenize( filters, "," ) );
	}

	PreferencesFilter( String[] filters ) {
		ArrayList<String> nodes = new ArrayList<>();
		ArrayList<String> keys = new ArrayList<>();
		for( String filter : filters ) {
			filter = filter.trim();
			if( filter.isEmpty() )
				continue;
			if( filter.indexOf( ':' ) >= 0 )
				keys.add( filter );
			else
				nodes.add( filter );
		}
		nodePaths = nodes.toArray( new String[nodes.size()] );
		keyPaths = keys.toArray( new String[keys.size()] );
	}

	/** Whether a node filter covers the node (is the node or one of its ancestors). */
	boolean matchesNode( String path ) {
		for( String nodePath : nodePaths ) {
			if( isSameOrDescendant( path, nodePath ) )
				return true;
		}
		return false;
	}

	/** Whether the key of the node is selected: by a key filter or a node filter. */
	boolean matchesKey( String nodePath, String key ) {
		String keyPath = nodePath + ':' + key;
		for( String filter : keyPaths ) {
			if( filter.equals( keyPath ) )
				return true;
		}
		return matchesNode( nodePath );
	}

	/** Whether the node holds selected preferences: it is covered or lies above a filter. */
	boolean containsNode( String path ) {
		if( matchesNode( path ) )
			return true;
		for( String nodePath : nodePaths ) {
			if( isSameOrDescendant( nodePath, path ) )
				return true;
		}
		for( String keyPath : keyPaths ) {
			if( isSameOrDescendant( keyPath.substring( 0, keyPath.indexOf( ':' ) ), path ) )
				return true;
		}
		return false;
	}

	private static boolean isSameOrDescendant( String path, String ancestor ) {
		return path.equals( ancestor ) ||
			path.startsWith( ancestor.endsWith( "/" ) ? ancestor : ancestor + '/' );
	}
}
