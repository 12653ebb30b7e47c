/*
 * A named tree node that keeps an ordered list of child nodes and a text buffer, both created only
 * when first needed. Children are found by exact name, and text grows by appending.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractNamedNode
	implements ElementNode
{
	private final String name;
	/**
	 * Stays null until the first addChild, so hasChildren is true only once a child has been
	 * added.
	 */
	private List children;
	private StringBuffer text;

	protected AbstractNamedNode(
		String name
	) {
		if (name == null)
			throw new NullPointerException();
		this.name = name;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final boolean hasChildren() {
		return children != null;
	}

	@Override
	public final void addChild(ElementNode child) {
		if (child == null)
			throw new NullPointerException();

		if (children == null)
			children = new ArrayList();
		children.add(child);
		// Passes this node to the added child. When that child is an AbstractNamedNode, this
		// reaches the final empty onChildAdded below, so nothing happens.
		child.onChildAdded(this);
	}

	@Override
	public final void onChildAdded(ElementNode child) {}

	@Override
	public final ElementNode getChild(String name) {
		if (children == null)
			return null;

		// The cast expects every child to be an AbstractNamedNode; a different ElementNode throws
		// ClassCastException. The first match wins, so a later child with a duplicate name is
		// never returned, and a null name matches nothing.
		for (AbstractNamedNode child : (List<AbstractNamedNode>)children) {
			if (child.getName().equals(name))
				return child;
		}
		return null;
	}

	@Override
	public final Iterator getChildren() {
		return (children == null)
			? Collections.EMPTY_LIST.iterator()
			: children.iterator();
	}

	@Override
	public final void appendText(String text) {
		if (this.text == null)
			this.text = new StringBuffer();
		// getText returns null until the first append. Appending a null string adds the text
		// "null".
		this.text.append(text);
	}

	@Override
	public final String getText() {
		return (text == null)
			? null
			: text.toString();
	}
}
