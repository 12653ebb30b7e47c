/*
 * Abstract tree model that keeps Swing tree model listeners and sends them insert, remove, change
 * and structure events; subclasses supply the tree itself through the TreeModel getters. The fire
 * methods take the path to the parent node and the child indices, then hand off to the protected
 * notify methods, which build one TreeModelEvent and pass it to every listener. Inserted and
 * changed children are looked up through getChild when the event is fired. Removed children must
 * be passed in by the caller. Value edits from the tree are not applied.
 */
package com.garvodor;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A custom {@link TreeModel} that fires events when changed.
 *
 * @see javax.swing.tree.DefaultTreeModel
 */
public abstract class EventingTreeModel
	implements TreeModel
{

/**
 * Holds class and listener pairs, so the same listener object added twice is notified twice.
 */
private final EventListenerList listenerList = new EventListenerList();

@Override
public void addTreeModelListener( final TreeModelListener l ) {

	listenerList.add(TreeModelListener.class, l);
}

@Override
public void removeTreeModelListener( final TreeModelListener l ) {

	listenerList.remove(TreeModelListener.class, l);
}

public void fireNodesInserted( final Object[] path, final int[] childIndices ) {

	// Children are read with getChild at this point, so call this only after the model already
	// holds the new nodes at those indices.
	notifyNodesInserted(this, path, childIndices, getChildrenAt(path, childIndices));
}

public void fireNodesRemoved( final Object[] path, final int[] childIndices, final Object[] removedChildren ) {

	// The removed nodes are passed in by the caller because the model can no longer return them
	// from getChild.
	notifyNodesRemoved(this, path, childIndices, removedChildren);
}

public void fireNodesChanged( final Object[] path, final int[] childIndices ) {

	// With null indices the lookup is skipped and the event carries null for both indices and
	// children.
	Object[] changedChildren = childIndices != null ? getChildrenAt(path, childIndices) : null;
	notifyNodesChanged(this, path, childIndices, changedChildren);
}

private Object[] getChildrenAt( final Object[] path, final int[] childIndices ) {

	// The parent is the last element of the path, so the path must hold at least one element or an
	// ArrayIndexOutOfBoundsException is thrown.
	Object parent = path[ path.length - 1 ];
	Object[] children = new Object[ childIndices.length ];
	for( int i = 0; i < childIndices.length; i++ )
		children[ i ] = getChild(parent, childIndices[ i ]);

	return children;
}

protected void notifyNodesChanged( final Object source, final Object[] path, final int[] childIndices,
	final Object[] children )
{

	Object[] listeners = listenerList.getListenerList();
	TreeModelEvent e = null;
	// getListenerList returns a flat array of alternating class and listener entries, so stepping
	// back by two from the end visits every listener in reverse order of adding. The event is
	// built only once a matching listener is found and is then shared by all of them.
	for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
		if( listeners[ i ] == TreeModelListener.class ) {
			if( e == null )
				e = new TreeModelEvent(source, path, childIndices, children);
			((TreeModelListener) listeners[ i + 1 ]).treeNodesChanged(e);
		}
	}
}

/**
 * Same reverse walk and lazily built shared event as notifyNodesChanged, ending in
 * treeNodesInserted.
 */
protected void notifyNodesInserted( final Object source, final Object[] path, final int[] childIndices,
	final Object[] children )
{

	Object[] listeners = listenerList.getListenerList();
	TreeModelEvent e = null;
	for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
		if( listeners[ i ] == TreeModelListener.class ) {
			if( e == null )
				e = new TreeModelEvent(source, path, childIndices, children);
			((TreeModelListener) listeners[ i + 1 ]).treeNodesInserted(e);
		}
	}
}

/**
 * Same walk again, ending in treeNodesRemoved; the children array is whatever the caller passed.
 */
protected void notifyNodesRemoved( final Object source, final Object[] path, final int[] childIndices,
	final Object[] children )
{

	Object[] listeners = listenerList.getListenerList();
	TreeModelEvent e = null;
	for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
		if( listeners[ i ] == TreeModelListener.class ) {
			if( e == null )
				e = new TreeModelEvent(source, path, childIndices, children);
			((TreeModelListener) listeners[ i + 1 ]).treeNodesRemoved(e);
		}
	}
}

/**
 * Has no fire method here, so subclasses call it directly to report a rebuilt subtree.
 */
protected void notifyStructureChanged( final Object source, final Object[] path, final int[] childIndices,
	final Object[] children )
{

	Object[] listeners = listenerList.getListenerList();
	TreeModelEvent e = null;
	for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
		if( listeners[ i ] == TreeModelListener.class ) {
			if( e == null )
				e = new TreeModelEvent(source, path, childIndices, children);
			((TreeModelListener) listeners[ i + 1 ]).treeStructureChanged(e);
		}
	}
}

/**
 * Edits made in a tree cell editor are dropped, so the model's data stays unchanged.
 */
@Override
public void valueForPathChanged( final TreePath path, final Object newValue ) {

	// ignore
}

}
