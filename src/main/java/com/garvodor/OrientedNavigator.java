/*
 * Moves between form components for the designer. Neighbor lookups defer to ComponentNavigator but
 * swap previous and next when the designer's container is right-to-left. nextComponent descends to
 * a non-empty container's first child, and previousComponent returns null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Navigates between components, swapping previous and next neighbors
 * for right-to-left component orientation.
 */
class OrientedNavigator
	extends ComponentNavigator
{
	final MenuContainerDelegate designer;

	OrientedNavigator( MenuContainerDelegate designer ) {
		this.designer = designer;
	}

	@Override
	public FormComponent previousComponent( FormComponent component ) {
		return null;
	}

	@Override
	public FormComponent nextComponent( FormComponent component ) {
		return (component instanceof FormContainer &&
			((FormContainer)component).getComponentCount() > 0)
				? ((FormContainer)component).getComponent( 0 )
				: null;
	}

	@Override
	public FormComponent previousNeighbor( FormComponent component ) {
		// Orientation is read from the container on each call, so a change takes effect at once;
		// under right-to-left, previous means super.nextNeighbor.
		return designer.getContainer().getComponentOrientation().isLeftToRight()
			? super.previousNeighbor( component )
			: super.nextNeighbor( component );
	}

	@Override
	public FormComponent nextNeighbor( FormComponent component ) {
		return designer.getContainer().getComponentOrientation().isLeftToRight()
			? super.nextNeighbor( component )
			: super.previousNeighbor( component );
	}
}
