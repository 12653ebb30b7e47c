/*
 * Action that, when the designer allows changes, removes every binding found by name for each
 * component given at construction. Nothing is removed while the designer refuses modification.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;

/**
 * Removes the bindings of the given components.
 */
public class RemoveBindingsAction
	extends SharedAction
{
	private final FormDesignerPanel designer;
	private final FormComponent[] components;

	public RemoveBindingsAction( FormDesignerPanel designer, FormComponent[] components ) {
		this.designer = designer;
		this.components = components;

		BindingStrings.addStrings( this, BindingStrings.UNBIND_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !designer.canModify() )
			return;

		FormModel formModel = designer.getModel();

		for( FormComponent comp : components ) {
			// Bindings are looked up by the component's name in the designer's current model, and
			// each found binding is removed in turn.
			FormBinding[] bindings = BindingUtils.findBindings( formModel, comp.getName(), true, true );
			for( FormBinding binding : bindings )
				BindingUtils.removeBinding( binding );
		}
	}
}
