package com.garvodor;

/**
 * Listener whose callbacks have empty default implementations;
 * only {@link #isActive()} must be implemented.
 */
public interface ModelListener
{
    default void variableAdded(String name, String type) {}

    default void variableChanged(String oldName, String newName, boolean typeValid) {}

    default void eventHandlerAdded(String componentName, String eventName, String handlerName, EventAdapterInfo eventAdapter) {}

    default void eventHandlerRemoved(String componentName, String eventName, String handlerName, String[] parameterTypes) {}

    default void boundPropertyChanged(String beanName, String propertyName) {}

    default void jobQueued(String id, String text) {}

    /**
     * This is the only abstract method. Implementors override just the callbacks they need.
     */
    boolean isActive();
}
