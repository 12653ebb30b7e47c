package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Moves components to a new index within a container.
 */
public interface ComponentMover
{
	public String getLabel();
	public FormContainer getContainer();
	public boolean canMove( FormComponent[] comps );
	/**
	 * Moves the given components to newIndex within the container returned by getContainer.
	 */
	public void moveTo( FormComponent[] comps, int newIndex );
}
