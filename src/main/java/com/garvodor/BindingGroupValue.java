/*
 * Exposes an array of binding groups as a named list value, where the value is the name of the
 * first group.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

class BindingGroupValue
	extends ListValueBase
{
	private final FormBindingGroup[] groups;

	public BindingGroupValue( FormDesignerPanel designer, FormBindingGroup[] groups ) {
		super( designer );
		this.groups = groups;
	}

	@Override
	public Object getValue() {
		// Requires at least one group; an empty array fails at index 0.
		return getGroupName( 0 );
	}

	@Override
	protected int getGroupCount() {
		return groups.length;
	}

	@Override
	protected String getGroupName( int index ) {
		return groups[index].getName();
	}
}
