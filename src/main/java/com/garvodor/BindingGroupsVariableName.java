package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import java.beans.PropertyDescriptor;

/**
 * The "Code Generation" node of several binding groups: each child property edits all groups.
 */
class BindingGroupsVariableName
	extends BindingGroupVariableName
{
	private final FormBindingGroup[] bindingGroups;

	BindingGroupsVariableName( FormDesignerPanel designer, FormBindingGroup[] bindingGroups ) {
		super( designer, bindingGroups[0] );
		this.bindingGroups = bindingGroups;
	}

	@Override
	protected PropertyTableNode createNode( PropertyDescriptor pd ) {
		return new PropertyEditorBase( designer, bindingGroups, null, pd );
	}
}
