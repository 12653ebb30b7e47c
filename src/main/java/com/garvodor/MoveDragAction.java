/*
 * Performs a drop of moved or copied components. The primary component gets the constraints of the
 * drop location, and each other component gets constraints derived from its own region. All added
 * components are then recorded together with their sources and selected.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

class MoveDragAction
	extends ValueChangeHandler
{
	final RegionLayoutSupport owner;
	MoveDragAction( RegionLayoutSupport owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void applyLayoutDrop( DragEvent dragEvent, ComponentPlacement loc, boolean copy )
	{
		FormContainer rootCont = owner.getRootContainer();
		// newComps keeps the indices of formComponents, so applyAddedComponents can pair each new
		// component with its source.
		FormComponent[] newComps = new FormComponent[formComponents.length];

		// drop main component
		int mainIndex = indexOfPrimary();
		newComps[mainIndex] = ComponentUtils.addComponent( rootCont, formComponents[mainIndex],
				loc.getConstraints(), -1, copy, owner.getListener().getSelectionContext() );

		// drop dependents using derived constraints
		for( int i = 0; i < formComponents.length; i++ ) {
			if( i == mainIndex )
				continue;
			FormLayoutConstraints fc = formComponents[i].getConstraints();

			// Each dependent gets a constraint derived from the region it was in before, which is
			// looked up from its current constraints rather than from the drop location.
			FormLayoutConstraints deriveFc = owner.deriveConstraints( owner.findRegionKey( rootCont, fc ), fc );
			newComps[i] = ComponentUtils.addComponent( rootCont, formComponents[i], deriveFc, -1, copy, owner.getListener().getSelectionContext() );
		}

		owner.applyAddedComponents( newComps, formComponents );

		// select dropped components
		owner.getListener().selectComponents( newComps );
	}
}
