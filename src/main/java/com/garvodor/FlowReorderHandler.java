package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

/**
 * Changes the order of components in a container (in a flow layout their places, else e.g. their
 * z-order): the components move, in their order, to the given index.
 */
class FlowReorderHandler
	implements ComponentMover
{
	final BaseComponentHandler owner;

	FlowReorderHandler( BaseComponentHandler owner ) {
		this.owner = owner;
	}

	@Override
	public String getLabel() {
		return getContainer().getLayout().getLayoutClass().getName();
	}

	@Override
	public FormContainer getContainer() {
		return owner.getRootContainer();
	}

	@Override
	public boolean canMove( FormComponent[] comps ) {
		// something to reorder: children of this container, but not all of them
		FormContainer container = getContainer();
		for( FormComponent comp : comps ) {
			if( comp.getParent() != container )
				return false;
		}
		return comps.length > 0 && comps.length < container.getComponentCount();
	}

	@Override
	public void moveTo( FormComponent[] comps, int newIndex ) {
		FormContainer container = getContainer();
		// the components keep their constraints (e.g. location or grid cell)
		FormLayoutConstraints[] constraints = new FormLayoutConstraints[comps.length];
		for( int i = 0; i < comps.length; i++ )
			constraints[i] = comps[i].getConstraints();
		int pos = ComponentUtils.removeComponentsAdjustingIndex( comps, container, newIndex );
		pos = Math.max( 0, Math.min( pos, container.getComponentCount() ) );
		for( int i = 0; i < comps.length; i++ )
			container.add( comps[i], constraints[i], pos++ );
	}
}
