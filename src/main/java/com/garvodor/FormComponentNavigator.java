/*
 * Navigates form components downward only: there is never a previous neighbor, and the next
 * neighbor of a container is its first child.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * {@link ComponentNavigator} for {@link FormComponent}s.
 *
 */
class FormComponentNavigator
	extends ComponentNavigator
{
	@Override
	public FormComponent previousNeighbor( FormComponent parent ) {
		return null;
	}

	@Override
	public FormComponent nextNeighbor( FormComponent parent ) {
		// A non-container or an empty container yields null.
		return (parent instanceof FormContainer) && ((FormContainer) parent).getComponentCount() > 0
				? ((FormContainer) parent).getComponent( 0 ) : null;
	}
}
