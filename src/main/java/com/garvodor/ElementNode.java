package com.garvodor;

import java.util.Iterator;
import java.util.List;

/**
 * A node of a parsed element tree: a name, child nodes and text content.
 */
public interface ElementNode
{
	String getName();

	boolean hasChildren();

	void addChild( ElementNode child );

	/** Called on a node when it was added to the given parent. */
	void onChildAdded( ElementNode parent );

	/** The first child with the given name, or null. */
	ElementNode getChild( String name );

	Iterator getChildren();

	void appendText( String text );

	/** The text appended so far, null if none. */
	String getText();

	/** Adds a name/value pair (an attribute) to this node. */
	void addPair( String name, String value );

	/** The value of the first pair with the given name, or null. */
	String getValue( String name );

	/** The names of the pairs, in the order they were added. */
	List getNames();
}
