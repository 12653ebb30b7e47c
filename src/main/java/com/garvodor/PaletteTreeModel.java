/*
 * Presents a PaletteModel as a Swing tree with three levels: the palette root, its component
 * groups, and the items in each group. Every lookup dispatches on the node's type through
 * instanceof checks, and any other object is treated as a childless leaf. Renames from the tree
 * editor are written back to the node. The model registers itself as the palette's listener and
 * turns each palette event into the matching tree event, marking itself modified.
 */
package com.garvodor;

import javax.swing.tree.TreePath;

class PaletteTreeModel
	extends EventingTreeModel
	implements PaletteModelListener
{
	final PaletteModel rootNode;

	/**
	 * Set to true on every palette change event and never cleared in this class.
	 */
	boolean modified;

	PaletteTreeModel( PaletteModel rootNode ) {
		this.rootNode = rootNode;
		// The model registers itself during construction, so every event after construction
		// reaches modelChanged.
		rootNode.addChangeListener( this );
	}

	@Override
	public Object getRoot() {
		return rootNode;
	}

	@Override
	public boolean isLeaf( Object node ) {
		// Leaf status is based only on child count, so a group with no items also shows as a leaf.
		return getChildCount( node ) == 0;
	}

	@Override
	public int getChildCount( Object parent ) {
		if( parent instanceof PaletteModel )
			return ((PaletteModel)parent).getChildCount();
		else if( parent instanceof ComponentGroup )
			return ((ComponentGroup)parent).getChildCount();
		else
			return 0;
	}

	@Override
	public Object getChild( Object parent, int index ) {
		if( parent instanceof PaletteModel )
			return ((PaletteModel)parent).getChild( index );
		else if( parent instanceof ComponentGroup )
			return ((ComponentGroup)parent).getChild( index );
		else
			return null;
	}

	@Override
	public int getIndexOfChild( Object parent, Object child ) {
		// The child is cast to ComponentGroup under the root and to PaletteItem under a group. A
		// child of the wrong type raises ClassCastException instead of returning -1.
		if( parent == null || child == null )
			return -1;
		else if( parent instanceof PaletteModel )
			return ((PaletteModel)parent).indexOfChild( (ComponentGroup) child );
		else if( parent instanceof ComponentGroup )
			return ((ComponentGroup)parent).indexOfChild( (PaletteItem) child );
		else
			return -1;
	}

	/**
	 * Returns the name of a root, group or item node, and null for any other object.
	 */
	Object nameOf( Object node ) {
		if( node instanceof PaletteModel )
			return ((PaletteModel)node).getName();
		else if( node instanceof ComponentGroup )
			return ((ComponentGroup)node).getName();
		else if( node instanceof PaletteItem )
			return ((PaletteItem)node).getName();
		else
			return null;
	}

	@Override
	public void valueForPathChanged( TreePath path, Object newValue ) {
		// ignore empty names
		String newName = (String)newValue;
		// An empty name is ignored and the old name is kept. newValue must be a String because of
		// the cast above.
		if( newName.length() == 0 )
			return;

		Object node = path.getLastPathComponent();
		if( node instanceof PaletteModel )
			((PaletteModel)node).setName( newName );
		if( node instanceof ComponentGroup )
			((ComponentGroup)node).setName( newName );
		if( node instanceof PaletteItem )
			((PaletteItem)node).setName( newName );
	}

	@Override
	public void modelChanged( FormChangeEvent e ) {
		// Types 0 to 3 address the root or groups under it; type 0 changes the root itself. Types
		// 4 to 6 address items inside the group given by e.getGroup().
		modified = true;
		// Group events use the root as the parent path, while item events use root then
		// e.getGroup(). e.getIndex() is the position within that parent.
		switch( e.getType() ) {
			case FormChangeEvent.TYPE_PALETTE_CHANGED:
	            // Passing null child indices tells listeners that the root node itself changed.
	            fireNodesChanged( new Object[] { rootNode }, null );
	            break;
	        case FormChangeEvent.TYPE_GROUP_ADDED:
	        	fireNodesInserted( new Object[] { rootNode }, new int[] { e.getIndex() } );
	            break;
	        case FormChangeEvent.TYPE_GROUP_REMOVED:
	        	// For group removal the removed node is e.getGroup(). For item removal (case
	        	// 5) it is e.getItem().
	        	fireNodesRemoved( new Object[] { rootNode }, new int[] { e.getIndex() }, new Object[] { e.getGroup() } );
	        	break;
	        case FormChangeEvent.TYPE_GROUP_CHANGED:
	        	fireNodesChanged( new Object[] { rootNode }, new int[] { e.getIndex() } );
	        	break;
			case FormChangeEvent.TYPE_ITEM_ADDED:
	        	fireNodesInserted( new Object[] { rootNode, e.getGroup() }, new int[] { e.getIndex() } );
	            break;
	        case FormChangeEvent.TYPE_ITEM_REMOVED:
	        	// The removed item's index is relative to its group, and the item is passed as the
	        	// removed child.
	        	fireNodesRemoved( new Object[] { rootNode, e.getGroup() }, new int[] { e.getIndex() }, new Object[] { e.getItem() } );
	        	break;
	        case FormChangeEvent.TYPE_ITEM_CHANGED:
	        	fireNodesChanged( new Object[] { rootNode, e.getGroup() }, new int[] { e.getIndex() } );
	        	break;
		}
	}

}
