package com.garvodor;

import java.util.concurrent.Callable;

/**
 * Visual Designer context.
 */
public interface DesignContext
{
	String getName();
	String getContentType();

	boolean isRunningInIde();

	void runOnEventThread(Runnable runnable);
	<V> V callOnEventThread(Callable<V> callable) throws Exception;

	/**
	 * Runs the task later on the event thread.
	 */
	default void invokeLater(Runnable runnable) {
		java.awt.EventQueue.invokeLater(runnable);
	}

	/**
	 * Get base class/interface for all components.
	 */
	Class<?> getBeanClass();
	/**
	 * Determine if given class/interface is supported
	 */
	boolean isSupportedClass(Class<?> beanClass);

	/**
	 * Determine if given bean is a component
	 */
	boolean isComponent(Object bean);
	/**
	 * Determine if given bean is a container
	 */
	boolean isContainer(Object bean);

	/**
	 * Get information about given component
	 */
	ComponentView getComponentInfo(Object uiComponent);
	/**
	 * Get information about given layout manager
	 */
	LayoutAdapter getLayoutInfo(Object layoutManager);

	/**
	 * Get the name of the property that holds a component's name (null if none)
	 */
	String getNameProperty(Class<?> cls);

	/**
	 * Check if debugging is enabled
	 */
	boolean isDebugEnabled();
	/**
	 * Check if FormDesigner runs in preview mode
	 */
	boolean isPreviewMode();
	/**
	 * Check if FormDesigner runs in read-only mode
	 */
	boolean isReadOnly();

	/**
	 * Create instance of given class.
	 */
	<T> T createInstance(Class<T> cls,Object... args);

	/**
	 * Get implementation of given interface for given component class.
	 */
	<LT> LT findImplementation(Class<LT> implClass,Class<?> clazz);

	/**
	 * Get implementation class of given interface for given component class.
	 */
	<LT> Class<? extends LT> findImplementationClass(Class<LT> implClass,Class<?> clazz);
}
