/*
 * Presents a FormContainer to MigLayout as a ContainerWrapper. Child queries read the container's
 * current children each time.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;

/**
 * Wraps a container of a FormModel for the MigLayout LayoutManager.
 */
class FormContainerWrapper
	extends FormComponentWrapper
	implements ContainerWrapper
{
	private final FormContainer container;

	FormContainerWrapper( FormContainer container ) {
		super( container );
		this.container = container;
	}

	@Override
	public ComponentWrapper[] getComponents() {
		// Creates new wrappers on every call, so the returned wrappers are not the same objects
		// from one call to the next.
		int count = container.getComponentCount();
		ComponentWrapper[] myComponents = new ComponentWrapper[count];
		for( int i = 0; i < count; i++ )
			myComponents[i] = new FormComponentWrapper( container.getComponent( i ) );
		return myComponents;
	}

	@Override
	public int getComponentCount() {
		return container.getComponentCount();
	}

	@Override
	public Object getLayout() {
		// Returns the same object as the inherited getComponent.
		return getComponent();
	}

	@Override
	public boolean isLeftToRight() {
		// Always reports left-to-right, whatever the container's orientation is.
		return true;
	}

	@Override
	public void paintDebugCell( int x, int y, int w, int h ) {
		// not supported
	}
}
