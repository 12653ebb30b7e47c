package com.garvodor;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of pages ({@link PreferencePageNode}) of a preferences panel. Pages that the panel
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
		setCellRenderer( new BorderedTreeCellRenderer( owner ) );
		addTreeSelectionListener( e -> this.owner.onSelectionChanged() );
	}

	@Override
	public String convertValueToText( Object value, boolean selected, boolean expanded, boolean leaf,
		int row, boolean hasFocus )
	{
		return (value instanceof PreferencePageNode)
			? ((PreferencePageNode) value).getLabel()
			: super.convertValueToText( value, selected, expanded, leaf, row, hasFocus );
	}

	/** The selected page; null if none. */
	PreferencePageNode getSelectedNode() {
		TreePath path = getSelectionPath();
		return (path != null && path.getLastPathComponent() instanceof PreferencePageNode)
			? (PreferencePageNode) path.getLastPathComponent()
			: null;
	}
}
