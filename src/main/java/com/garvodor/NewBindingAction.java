package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

/**
 * "Add..." of the bindings panel: adds a binding to the selected binding group (the first
 * group if none is selected) and selects it.
 */
class NewBindingAction
	extends SharedAction
{
	final FormBindingsPanel owner;

	NewBindingAction( FormBindingsPanel owner ) {
		this.owner = owner;

		BindingStrings.addStrings( this, BindingStrings.ADD_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormBindingGroup group = owner.getSelectedBindingGroup();
		FormBinding binding = BindingUtils.createBinding( owner, owner.designer, group, null, null );
		if( binding != null )
			owner.setSelectedObjects( new FormObject[] { binding } );
	}
}
