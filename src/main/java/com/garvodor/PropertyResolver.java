package com.garvodor;

/**
 * Toolkit extension that tells which components a component reference property
 * (e.g. JLabel.labelFor) may refer to.
 */
public interface PropertyResolver
{
	/**
	 * The class of the components the property may refer to; null to use the property type;
	 * PropertyResolver.class to offer no components.
	 */
	Class<?> getReferenceClass( FormDesignerPanel designer, String className, String propertyName );

	/** Whether only focusable components are offered. */
	boolean isFocusableRequired( FormDesignerPanel designer, String className, String propertyName );

	/** Whether the component itself is offered. */
	boolean isSelfReferenceAllowed( FormDesignerPanel designer, String className, String propertyName );

	/** Whether null (no reference) is offered. */
	boolean isNullAllowed( FormDesignerPanel designer, String className, String propertyName );

	/** Whether a component of componentClass may be referred to where requireClass is required. */
	boolean isCompatible( Class<?> componentClass, Class<?> requireClass, boolean requireFocusable );
}
