package com.garvodor;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of pages ({@link ComponentNode3}) of a preferences panel. Pages that the panel
 * does not show are drawn disabled.
 */
class ComponentTree
	extends JTree
{
	final PreferencesPanel owner;

	ComponentTree( PreferencesPanel owner, TreeModel model ) {
		super( model );
		this.owner = owner;

		setRootVisible( false );
		setShowsRootHandles( true );
		getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		setCellRenderer( new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus )
			{
				super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
				if( value instanceof ComponentNode3 ) {
					ComponentNode3 node = (ComponentNode3) value;
					setText( node.getLabel() );
					setEnabled( tree.isEnabled() && ComponentTree.this.owner.isNodeVisible( node ) );
				}
				setIcon( null );
				return this;
			}
		} );
		addTreeSelectionListener( e -> this.owner.onSelectionChanged() );
	}

	/** The selected page; null if none. */
	ComponentNode3 getSelectedNode() {
		TreePath path = getSelectionPath();
		return (path != null && path.getLastPathComponent() instanceof ComponentNode3)
			? (ComponentNode3) path.getLastPathComponent()
			: null;
	}
}
