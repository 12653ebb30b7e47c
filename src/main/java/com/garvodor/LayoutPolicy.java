package com.garvodor;

import java.beans.BeanInfo;

/**
 * Toolkit extension: how the designer treats bean classes (see DefaultLayoutPolicy).
 */
public interface LayoutPolicy
{
	/**
	 * Whether instances of the class are visible by default; null if unknown.
	 */
	Boolean getDefaultVisibility( Class<?> containerClass, BeanInfo beanInfo );

	/**
	 * 0 component, 1 container, 2 window, 3 not a component.
	 */
	int getContainerKind( Class<?> containerClass, BeanInfo beanInfo, boolean visible );

	/**
	 * Reloads the toolkit's cached definitions (e.g. look and feel defaults).
	 */
	void refreshDefinitions();

	/**
	 * Whether the designer accepts beans of the class.
	 */
	boolean acceptsClass( Class<?> sourceClass );
}
