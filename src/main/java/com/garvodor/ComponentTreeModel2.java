package com.garvodor;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Adds nothing to DefaultTreeModel beyond implementing FormEventHook.
 */
class ComponentTreeModel2
	extends DefaultTreeModel
	implements FormEventHook
{
	public ComponentTreeModel2( TreeNode node ) {
		super( node );
	}
}
