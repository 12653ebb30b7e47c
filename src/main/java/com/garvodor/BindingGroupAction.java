/*
 * Action that creates a new binding group in the owner panel's form, placed right after the
 * selected group.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormRoot;

import java.awt.event.ActionEvent;

class BindingGroupAction
	extends SharedAction
{
	final FormBindingsPanel owner;

	BindingGroupAction( FormBindingsPanel owner1 ) {
		super();
		this.owner = owner1;

		BindingStrings.addStrings( this, BindingStrings.GROUP_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormRoot root = owner.designer.getModel().getRoot();
		FormBindingGroup group = owner.getSelectedBindingGroup();
		// Example: a selected group at index 2 gives 3, so the new group follows it; with nothing
		// selected, -1 is passed.
		int index = (group != null) ? (root.getBindingGroupIndex( group ) + 1) : -1;

		BindingUtils.createBindingGroup( owner, owner.designer, index );
	}
}
