/*
 * Keeps a fixed array of items inside a Swing tree node and refuses child nodes: both add and
 * insert throw IllegalArgumentException.
 */
package com.garvodor;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/*
 * A TreeNode meant to contain an array of items.
 */
public class ArrayNode<T>
	extends DefaultMutableTreeNode
{
	protected final T[] items;

	public ArrayNode() {
		items = null;
	}

	@SafeVarargs
	public ArrayNode( T... items ) {
		// A caller passing an existing array shares it with this node.
		this.items = items;
	}

	public int getCount() {
		return items.length;
	}

	public T getItem( int index ) {
		return items[index];
	}

	@Override
	public void add( MutableTreeNode newChild ) {
		throw new IllegalArgumentException();
	}

	@Override
	public void insert( MutableTreeNode newChild, int childIndex ) {
		throw new IllegalArgumentException();
	}
}
