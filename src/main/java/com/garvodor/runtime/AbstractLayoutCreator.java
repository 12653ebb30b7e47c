package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Creates the layout manager of a container and the constraints of its children when
 * {@link FormCreator2} creates the components of a form.
 */
public abstract class AbstractLayoutCreator
{
	/** The form creator that uses this layout creator. */
	FormCreator2 formCreator;

	/**
	 * Returns the layout manager for the container, or {@code null} to keep the container's own.
	 */
	public abstract LayoutManager createLayoutManager( Container container, FormLayoutManager layout )
		throws Exception;

	/**
	 * Returns the constraints object for a child: the property "value" of simple constraints
	 * (e.g. a BorderLayout position), else an instance of the constraints class with the
	 * constraints' properties set.
	 */
	public Object createLayoutConstraints( FormLayoutConstraints constraints )
		throws Exception
	{
		if( constraints == null )
			return null;

		Class<?> constraintsClass = constraints.getConstraintsClass();
		Object value = constraints.getProperty( "value" ); //NON-NLS
		if( constraintsClass == null || constraintsClass == String.class || value != null )
			return formCreator.resolveValue( null, "value", value ); //NON-NLS

		return formCreator.createBean( constraintsClass, constraints );
	}

	/**
	 * Adds a child to the container.
	 */
	public void addComponent( Container container, Component component, Object constraints ) {
		container.add( component, constraints );
	}
}
