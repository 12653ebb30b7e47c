package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Listener that is notified when components are added to containers.
 */
public interface ComponentListener2
{
	/**
	 * Returns the name of the component listener.
	 */
	String getName();

	/**
	 * Returns the type of the component listener.
	 */
	Class<?> getType();

	/**
	 * Notifies the listener that a component has been added.
	 * 
	 * @param c
	 *            the container in which the component has been added
	 * @param fc
	 *            the new form component
	 */
	void onChildAdded(FormContainer c, FormComponent fc);
}
