package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Moves tabs of a JTabbedPane by drag and drop. Unlike the generic move handler, a moved tab
 * keeps its own constraints (title, icon, ...) instead of the default constraints of a new
 * tab; only its index changes.
 */
class ChangeForwarder
	extends ValueChangeHandler
{
	final TabbedPaneLayout owner;

	ChangeForwarder( TabbedPaneLayout owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void applyLayoutDrop( DragEvent dragEvent, ComponentPlacement loc, boolean copy )
	{
		FormContainer rootCont = owner.getRootContainer();
		FormComponent[] newComps = new FormComponent[formComponents.length];

		// the tabs go to the drop index, one after the other
		int index = loc.getIndex();
		for( int i = 0; i < formComponents.length; i++ ) {
			FormComponent comp = formComponents[i];
			newComps[i] = ComponentUtils.addComponent( rootCont, comp, comp.getConstraints(),
				index, copy, owner.getListener().getSelectionContext() );
			index = rootCont.getComponentIndex( newComps[i] ) + 1;
		}

		// select dropped components
		owner.getListener().selectComponents( newComps );
	}
}
