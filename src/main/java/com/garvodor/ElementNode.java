package com.garvodor;

import java.util.Iterator;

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
}
