package com.garvodor;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Static helpers for component views and the registered toolkits.
 */
public class ServiceLocator {

  private ServiceLocator() {
    // prevent instantiation
  }

  /**
   * Checks whether both views are the same or wrap the same target.
   *
   * @param first first view to be compared.
   * @param second second view to be compared.
   * @return whether both views point to the same target.
   */
  public static boolean isSameHandle(ComponentView first, ComponentView second) {
    // Identical references count as the same handle, including when both are null.
    if (first == second) return true;
    if (first == null || second == null) return false;
    // Targets are compared by identity, not with equals.
    return first.getTarget() == second.getTarget();
  }

  /**
   * A null view gives false without touching klass.
   */
  public static boolean isInstance(ComponentView view, Class<?> klass) {
    return view != null && klass.isInstance(view.getTarget());
  }

  public static boolean isInstance(LayoutAdapter view, Class<?> klass) {
    return view != null && klass.isInstance(view.getComponent());
  }

  public static Object unwrap(ComponentView view) {
    return view != null ? view.getTarget() : null;
  }

  public static Object unwrap(LayoutAdapter view) {
    return view != null ? view.getComponent() : null;
  }

  /**
   * Returns the toolkit for the given content type, or the default toolkit
   * if there is none.
   *
   * @return matching or default toolkit
   */
  public static DesignContext getProviderOrDefault(String contentType) {
    DesignContext result = null;

    // A null content type skips the lookup and goes straight to the default toolkit.
    result = contentType != null ? ToolkitRegistry.getToolkitForContentType(contentType) : null;
    if (result != null) {
      return result;
    }

    return ToolkitRegistry.getSwingToolkit();
  }

  /**
   * Asks every toolkit to create an instance of the given class and collects
   * the non-null results.
   *
   * @param implementation class of the instances to create
   * @param arguments arguments passed to each toolkit
   * @return created instances, possibly an empty array
   */
  public static <T> T[] createAll(
      Class<T> implementation, Object... arguments) {
    ArrayList<Object> result = new ArrayList<Object>();
    for (DesignContext toolkit : ToolkitRegistry.getToolkits()) {
      Object component = toolkit.createInstance(implementation, arguments);
      if (component != null) {
        result.add(component);
      }
    }
    // Array.newInstance gives an array of the runtime type, which makes the cast hold. With no
    // results it is an empty array, never null. Element order follows the toolkit order.
    return result.toArray((T[])Array.newInstance(implementation, result.size()));
  }

  /**
   * Returns the first instance that any toolkit provides for the given type
   * and key class.
   *
   * @param implOf type of the requested instance
   * @param impl key class
   * @return first instance found or null
   */
  public static <LT> LT findFirstInstance(Class<LT> implOf, Class<?> impl) {
    // The first non-null answer wins, so toolkit order decides precedence.
    for (DesignContext toolkit : ToolkitRegistry.getToolkits()) {
      LT result = toolkit.findImplementation(implOf, impl);
      if (result != null) {
        return result;
      }
    }

    return null;
  }

  /**
   * Returns the first implementation class that any toolkit provides for the
   * given type and key class.
   *
   * @param implOf type of the requested implementation
   * @param impl key class
   * @return first implementation class found or null
   */
  public static <LT> Class<? extends LT> findFirstImplementation(Class<LT> implOf, Class<?> impl) {
    // Same precedence rule as findFirstInstance: the first toolkit with a non-null class wins.
    for (DesignContext toolkit : ToolkitRegistry.getToolkits()) {
      Class<? extends LT> result = toolkit.findImplementationClass(implOf, impl);
      if (result != null) {
        return result;
      }
    }

    return null;
  }

}
