package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that holds a {@link FormBindingGroup}.
 */
class BindingGroupNode
	extends DefaultMutableTreeNode
{
	BindingGroupNode( FormBindingGroup group ) {
		super( group );
	}

	/**
	 * The cast holds only while the user object is still the group set in the constructor.
	 */
	FormBindingGroup getBindingGroup() {
		return (FormBindingGroup) userObject;
	}
}
