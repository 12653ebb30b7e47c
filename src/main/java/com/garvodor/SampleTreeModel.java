/*
 * A plain Swing tree model over the given root node that also implements FormEventHook.
 */
package com.garvodor;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class SampleTreeModel
	extends DefaultTreeModel
	implements FormEventHook
{
	public SampleTreeModel( TreeNode node ) {
		super( node );
	}
}
