package com.garvodor;

/**
 * A {@link ComponentSource} that also provides the component class.
 */
public interface FormItemProvider
	extends ComponentSource
{
	/**
	 * Returns the class of the component.
	 */
	Class<?> getComponentClass();

	ComponentView getDefinition();
}
