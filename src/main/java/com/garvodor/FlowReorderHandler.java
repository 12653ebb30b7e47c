package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Changes the order of components in a container whose layout places them in a flow: the
 * components move, in their order, to the given index.
 */
class FlowReorderHandler
	implements ComponentMover
{
	final AbstractDropLayout owner;

	FlowReorderHandler( AbstractDropLayout owner ) {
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
		int pos = ComponentUtils.removeComponentsAdjustingIndex( comps, container, newIndex );
		pos = Math.max( 0, Math.min( pos, container.getComponentCount() ) );
		for( FormComponent comp : comps )
			container.add( comp, pos++ );
	}
}
