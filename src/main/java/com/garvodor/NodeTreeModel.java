/*
 * Presents a tree of PreferencePageNode objects to a JTree through Swing's TreeModel interface.
 * Each query casts the node it is given and asks that node, so every node passed in must come from
 * this tree. Listeners are only kept in a list; no change events are sent from here.
 */
package com.garvodor;

import java.util.Arrays;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Read-only tree model over a tree of {@link PreferencePageNode} (e.g. the preference pages).
 */
class NodeTreeModel
	implements TreeModel
{
	private final PreferencePageNode root;
	private final EventListenerList listenerList = new EventListenerList();

	NodeTreeModel( PreferencePageNode root ) {
		this.root = root;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getChild( Object parent, int index ) {
		return ((PreferencePageNode) parent).getChild( index );
	}

	@Override
	public int getChildCount( Object parent ) {
		return ((PreferencePageNode) parent).getChildCount();
	}

	@Override
	public boolean isLeaf( Object node ) {
		return ((PreferencePageNode) node).isLeaf();
	}

	@Override
	public int getIndexOfChild( Object parent, Object child ) {
		// Both null arguments give -1. Otherwise indexOf compares the child with equals against a
		// list view of the parent's child array, and gives -1 when the child is not found.
		if( parent == null || child == null )
			return -1;
		return Arrays.asList( ((PreferencePageNode) parent).getChildren() ).indexOf( child );
	}

	/**
	 * The nodes are not editable.
	 */
	@Override
	public void valueForPathChanged( TreePath path, Object newValue ) {
	}

	@Override
	public void addTreeModelListener( TreeModelListener l ) {
		listenerList.add( TreeModelListener.class, l );
	}

	@Override
	public void removeTreeModelListener( TreeModelListener l ) {
		listenerList.remove( TreeModelListener.class, l );
	}
}
