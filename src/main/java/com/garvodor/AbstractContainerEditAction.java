/*
 * Handles editing for a container whose children form an ordered list, placing each insert, drop
 * or move by child index only. Drops and moves go into the root container at the given index.
 * Wrapping swaps a run of components for a new container that then holds them. Each method that
 * changes the tree then selects the affected components through the listener.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

public abstract class AbstractContainerEditAction
	extends BaseComponentHandler
{

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest compGroup ) {
		// The placement keeps only the insertion index, with every other part null.
		return new ComponentPlacement( null, compGroup.getIndex(), null, null );
	}

	@Override
	public boolean addDroppedComponents( FormComponent container, int position, int index,
			FormComponent[] components, boolean copy )
	{
		// Only index is passed on; position is not used for placing the dropped components.
		FormComponent[] newComps = ComponentUtils.addComponents( components, getRootContainer(), null, index, copy, getListener().getSelectionContext() );
		getListener().selectComponents( newComps );
		return true;
	}

	@Override
	public void applyBounds( FormComponent[] comps, FormLayoutConstraints[] oldConstraints,
			Rectangle[] bounds, int newIndex )
	{
		FormContainer cont = getRootContainer();
		// The post-increment keeps the array order: three components with newIndex 2 land at
		// indexes 2, 3 and 4.
		for( FormComponent comp : comps )
			cont.add( comp, newIndex++ );

		getListener().selectComponents( comps );
	}

	@Override
	public boolean canDuplicate( FormComponent[] comps ) {
		return true;
	}

	@Override
	public void wrapComponents( FormComponent[] comps ) {
		FormContainer wrapper = createWrapperContainer();
		wrapper.setName( getListener().getSelectionContext().getComponentCache().generateName( wrapper.getClassName() ) );

		// The wrapper is inserted at the index returned by the removal helper, which starts from
		// the first component's index; comps must not be empty, since comps[0] is read.
		FormContainer parent = getRootContainer();

		// remove components
		int insertIndex = ComponentUtils.removeComponentsAdjustingIndex( comps, parent, parent.getComponentIndex( comps[0] ) );

		// add wrapper container
		parent.add( wrapper, insertIndex );

		// add components to wrapper
		for( FormComponent comp : comps )
			wrapper.add( comp );

		getListener().selectComponent( wrapper );
	}

}
