package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

public abstract class AbstractContainerEditAction
	extends BaseLayoutSupport
{

	@Override
	public ComponentPlacement createActionFor( ComponentGroup2 compGroup ) {
		return new ComponentPlacement( null, compGroup.getType(), null, null );
	}

	@Override
	public boolean canDropAt( FormComponent container, int x, int y,
			FormComponent[] draggedComps, boolean wrapComps )
	{
		// Only y is passed on; x is not used for placing the dropped components.
		FormComponent[] newComps = ComponentUtils.addComponents( draggedComps, getFormContainer(), null, y, wrapComps, getDesigner().getFormModel() );
		getDesigner().selectComponents( newComps );
		return true;
	}

	@Override
	public void applyBounds( FormComponent[] comps, FormLayoutConstraints[] oldConstraints,
			Rectangle[] bounds, int newIndex )
	{
		FormContainer cont = getFormContainer();
		// newIndex is incremented for each component, so the components end up consecutive and in
		// array order.
		for( FormComponent comp : comps )
			cont.add( comp, newIndex++ );

		getDesigner().selectComponents( comps );
	}

	@Override
	public boolean canAcceptComponents( FormComponent[] comps ) {
		return true;
	}

	@Override
	public void wrapComponents( FormComponent[] comps, int x ) {
		FormContainer wrapper = createWrapperContainer();
		wrapper.setName( getDesigner().createUniqueName( wrapper.getClassName() ) );

		FormContainer parent = getFormContainer();

		// remove components
		int insertIndex = ComponentUtils.removeComponentsAdjustingIndex( comps, parent, parent.getComponentIndex( comps[0] ) );

		// add wrapper container
		parent.add( wrapper, insertIndex );

		// add components to wrapper
		for( FormComponent comp : comps )
			wrapper.add( comp );

		getDesigner().selectComponent( wrapper );
	}

}
