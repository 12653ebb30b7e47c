package com.garvodor;

import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.event.ChangeListener;

/**
 * A path tree registry holds tree nodes and properties. Each tree node may hold other tree nodes ...
 * and so on. Path elements are separated by dots. Properties are key-value pairs.
 */
public class PathTreeRegistry
{
	private static final String PATH_SEPARATOR = ".";
	/**
	 * Created lazily on first access, with no synchronization.
	 */
	private static PathTreeRegistry instance;

	private final ChangeNotifier changeNotifier = new ChangeNotifier(this);
	private final PreferencePageNode rootNode = new PreferencePageNode("", "root", (Class<?>) null);
	private final HashMap<String, String> properties = new HashMap<>();

	public static PathTreeRegistry getInstance() {
		if( instance == null ) instance = new PathTreeRegistry();
		return instance;
	}

	public PreferencePageNode getRootNode() {
		return rootNode;
	}

	/**
	 * Adds a node to the root of the registry
	 * @param node node to add to the registry
	 */
	public void addRootChild( PreferencePageNode node ) {
		rootNode.addChild( node );
	}

	/**
	 * Adds a node to the path specified
	 * @param path path to the parent of the node to add
	 * @param node node to add to the registry
	 * @return true if the node was added, otherwise false
	 */
	public boolean addNodeAtPath( String path, PreferencePageNode node ) {
		PreferencePageNode parent = findNode( path );
		if( parent == null ) return false;

		parent.addChild( node );
		return true;
	}

	/**
	 * Finds a node by path
	 * @param path path of the node to find
	 * @return node found, null if none was found
	 */
	public PreferencePageNode findNode( String path ) {
		// StringTokenizer skips empty tokens, so "a..b" finds the same node as "a.b". Both "" and
		// "." return the root node.
		StringTokenizer tk = new StringTokenizer( path, PATH_SEPARATOR );
		PreferencePageNode retval = rootNode;

		while( tk.hasMoreTokens() ) {
			String key = tk.nextToken();
			retval = retval.findChild( key );
			// break if node is not a descendant ...
			if( retval == null ) return null;
		}
		return retval;
	}

	/**
	 * Finds a node below the root of the registry by key
	 * @param key the key of the node
	 * @return the node if it exists, otherwise null
	 */
	public PreferencePageNode findRootChild( String key ) {
		// This uses findDescendant, unlike the step-by-step child lookup in findNode.
		return rootNode.findDescendant( key );
	}

	/**
	 * Adds a property to the registry
	 * @param key key of the property
	 * @param value value of the property
	 */
	public void putProperty( String key, String value ) {
		// Neither property changes nor added nodes notify listeners. Callers must call
		// fireChangeEvent themselves.
		properties.put( key, value );
	}

	public void removeProperty( String key ) {
		properties.remove( key );
	}

	public String[] getPropertyNames() {
		// Returns a new array each time, in HashMap order, which is unspecified.
		return properties.keySet().toArray( new String[ properties.size() ] );
	}

	/**
	 * Gets a property from the registry
	 * @param key key of the property to get
	 * @return the property if it exists, otherwise null
	 */
	public String getProperty( String key ) {
		return properties.get( key );
	}

	/**
	 * Adds a change listener to the registry
	 * @param l the listener to add
	 */
	public void addChangeListener( ChangeListener l ) {
		changeNotifier.addChangeListener( l );
	}

	/**
	 * Removes a change listener from the registry
	 * @param l the listener to remove
	 */
	public void removeChangeListener( ChangeListener l ) {
		changeNotifier.removeChangeListener(l);
	}

	/**
	 * Fires a change event to all listeners.
	 */
	public void fireChangeEvent() {
		changeNotifier.fireChangeEvent();
	}
}
