/*
 * Exposes a binding group's name through NameProperty: reads come from the group's getName, and
 * writes go through its generic property setter under the key "name".
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

/**
 * Provides the name of a binding group.
 */
class BindingGroupNode
	extends NameProperty
{
	private final FormBindingGroup bindingGroup;

	BindingGroupNode( FormDesignerPanel designerPanel, FormBindingGroup bindingGroup ) {
		super( designerPanel );
		this.bindingGroup = bindingGroup;
	}

	@Override
	public FormObject getFormObject() {
		return bindingGroup;
	}

	@Override
	protected String getComponentName() {
		return bindingGroup.getName();
	}

	@Override
	protected void setComponentName( String componentName ) {
		bindingGroup.setProperty( "name", componentName );
	}

	@Override
	protected boolean isParentRoot() {
		// A binding group is always reported as not having the root as its parent.
		return false;
	}
}
